// Stand-in for the Hyphenate (Easemob) IM SDK, a chat service that can't be had here: its checked error.
package com.hyphenate.exceptions;

public class HyphenateException extends Exception {
}
