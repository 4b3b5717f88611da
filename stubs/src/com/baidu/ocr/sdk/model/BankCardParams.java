// Stand-in for the Baidu OCR SDK (a cloud service that can't be had here): a bank card request.
package com.baidu.ocr.sdk.model;

public class BankCardParams extends OcrRequestParams {
}
