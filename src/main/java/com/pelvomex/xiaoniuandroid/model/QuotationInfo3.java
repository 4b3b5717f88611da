/*
 * Declares no fields or methods; it is only a Serializable type.
 */
package com.pelvomex.xiaoniuandroid.model;

import java.io.Serializable;

public class QuotationInfo3 implements Serializable {
}
