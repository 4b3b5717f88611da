/*
 * Shows the weight or volume text from the caller and recomputes the total price on every edit of
 * the unit price. The same getTotal result feeds both the live total and the returned
 * "totalPrice", so what is shown is what is returned. Pressing OK with no valid total keeps the
 * screen open.
 */
package com.pelvomex.xiaoniuandroid.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.pelvomex.xiaoniuandroid.R;
import com.pelvomex.xiaoniuandroid.utils.StringUtils;

import java.math.BigDecimal;

/**
 * Freight contract: unit price times the number in weightOrVolume, returned as the String
 * "totalPrice".
 */
public class OrderContractActivity extends NiuBaseActivity implements View.OnClickListener, TextWatcher {

    /**
     * Kept as the caller's text. It is passed through StringUtils.getDecimal each time a total is
     * computed.
     */
    private String weightOrVolume;
    private EditText etUnitPrice;
    private TextView tvTotal;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_contract);
        ((TextView) findViewById(R.id.activity_title)).setText(getTitle());
        findViewById(R.id.btn_back_activity).setOnClickListener(this);
        findViewById(R.id.contract_ok).setOnClickListener(this);
        weightOrVolume = getIntent().getStringExtra("weightOrVolume");
        ((TextView) findViewById(R.id.contract_weight)).setText(weightOrVolume);
        tvTotal = (TextView) findViewById(R.id.contract_total);
        etUnitPrice = (EditText) findViewById(R.id.contract_unit_price);
        etUnitPrice.addTextChangedListener(this);
    }

    private String getTotal() {
        try {
            // If getDecimal yields "12.5" and the price is "8", the product 100.0 becomes 1E+2
            // after stripTrailingZeros, and toPlainString prints "100".
            return new BigDecimal(StringUtils.getDecimal(weightOrVolume))
                    .multiply(new BigDecimal(etUnitPrice.getText().toString().trim())).stripTrailingZeros().toPlainString();
        } catch (RuntimeException e) {
            // Any parse failure, such as an empty or partial price like "." or a value getDecimal
            // cannot supply, shows and returns an empty total.
            return "";
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.contract_ok) {
            String total = getTotal();
            if (total.length() == 0) {
                // Stays on the screen so the price can be corrected; no result is set.
                return;
            }
            setResult(RESULT_OK, new Intent().putExtra("totalPrice", total));
        }
        // The back button also arrives here and finishes without a result.
        finish();
    }

    @Override
    public void afterTextChanged(Editable s) {
        tvTotal.setText(getTotal());
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
