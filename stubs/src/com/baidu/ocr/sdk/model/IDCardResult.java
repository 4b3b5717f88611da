// Stand-in for the Baidu OCR SDK (a cloud service that can't be had here): an ID card reply,
// its fields read from words_result by the labels printed on the card.
package com.baidu.ocr.sdk.model;

import org.json.JSONObject;

public class IDCardResult {
    private final String idCardSide;
    private final JSONObject wordsResult;

    public IDCardResult(String idCardSide, JSONObject wordsResult) {
        this.idCardSide = idCardSide;
        this.wordsResult = wordsResult;
    }

    public String getIdCardSide() {
        return idCardSide;
    }

    /**
     * Only these five fields are offered; the SDK's result also gives address, birthday, ethnicity
     * and issuing authority.
     */
    public Word getName() {
        return word("姓名");
    }

    public Word getIdNumber() {
        return word("公民身份号码");
    }

    public Word getGender() {
        return word("性别");
    }

    public Word getSignDate() {
        return word("签发日期");
    }

    public Word getExpiryDate() {
        return word("失效日期");
    }

    private Word word(String label) {
        JSONObject field = wordsResult.optJSONObject(label);
        return field == null ? null : new Word(field.optString("words"));
    }
}
