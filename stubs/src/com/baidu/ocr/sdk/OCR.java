// Stand-in for the Baidu OCR SDK (a cloud service that can't be had here): the service's reply for an
// image is read from "<image path>.json" beside it; no file or no readable reply -> onError.
// Callbacks arrive on the main thread, as the callers touch views in them.
package com.baidu.ocr.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.BankCardParams;
import com.baidu.ocr.sdk.model.BankCardResult;
import com.baidu.ocr.sdk.model.IDCardParams;
import com.baidu.ocr.sdk.model.IDCardResult;
import com.baidu.ocr.sdk.model.OcrRequestParams;
import com.baidu.ocr.sdk.model.OcrResponseResult;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

public class OCR {
    private static final OCR instance = new OCR();

    private interface Parser<T> {
        T parse(JSONObject reply, String raw) throws JSONException;
    }

    public static OCR getInstance(Context context) {
        return instance;
    }

    public void recognizeIDCard(final IDCardParams params, OnResultListener<IDCardResult> listener) {
        recognize(params, listener, (reply, raw) -> new IDCardResult(
                reply.optString("idcard_side", params.getIdCardSide()), reply.getJSONObject("words_result")));
    }

    public void recognizeDrivingLicense(OcrRequestParams params, OnResultListener<OcrResponseResult> listener) {
        recognize(params, listener, OCR::wordsResult);
    }

    public void recognizeVehicleLicense(OcrRequestParams params, OnResultListener<OcrResponseResult> listener) {
        recognize(params, listener, OCR::wordsResult);
    }

    public void recognizeBankCard(BankCardParams params, OnResultListener<BankCardResult> listener) {
        recognize(params, listener, (reply, raw) ->
                new BankCardResult(reply.getJSONObject("result").getString("bank_card_number")));
    }

    private static OcrResponseResult wordsResult(JSONObject reply, String raw) throws JSONException {
        reply.getJSONObject("words_result");
        return new OcrResponseResult(raw);
    }

    private <T> void recognize(OcrRequestParams params, final OnResultListener<T> listener, Parser<T> parser) {
        Runnable delivery;
        // No access token is asked for here; the SDK must first be initialised with one, or it
        // reports an error.
        try {
            String raw = new String(Files.readAllBytes(Paths.get(params.getImageFile().getPath() + ".json")),
                    StandardCharsets.UTF_8);
            final T result = parser.parse(new JSONObject(raw), raw);
            delivery = () -> listener.onResult(result);
        } catch (IOException | JSONException e) {
            final OCRError error = new OCRError(e.toString(), e);
            delivery = () -> listener.onError(error);
        }
        new Handler(Looper.getMainLooper()).post(delivery);
    }
}
