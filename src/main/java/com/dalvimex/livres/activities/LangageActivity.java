/*
 * Language picker: each of the three buttons saves a language code through langageSetting and then
 * opens GlobalActivity, which reads that code when it is created. The Arabic and French buttons
 * get selector backgrounds, while the English button keeps the one from the layout.
 */
package com.dalvimex.livres.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.dalvimex.livres.util.Constants;
import com.dalvimex.livres.util.langageSetting;

public class LangageActivity extends Activity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.langage_layout);
        Button arabebtn = (Button) findViewById(R.id.btn_arabe);
        arabebtn.setOnClickListener(this);
        arabebtn.setBackgroundDrawable(Constants.setSelector(R.drawable.btn_ar_s2, R.drawable.btn_ar_s1, this));
        Button frenshbtn = (Button) findViewById(R.id.btn_frensh);
        frenshbtn.setOnClickListener(this);
        frenshbtn.setBackgroundDrawable(Constants.setSelector(R.drawable.btn_fr_s2, R.drawable.btn_fr_s1, this));
        // Unlike the other two buttons, the English one gets no selector background here.
        Button englishbtn = (Button) findViewById(R.id.btn_en);
        englishbtn.setOnClickListener(this);
    }

    /**
     * A new langageSetting is built for each save, so no settings object is kept between clicks.
     */
    private void setLanguage(String name) {

        langageSetting settings = new langageSetting(this);
        settings.setLangage(name);

    }

    @Override
    public void onClick(View v) {
        // Any click reaches the startActivity call below, including the default branch; the code
        // is saved before the intent starts.
        switch (v.getId()) {

        case R.id.btn_arabe:
            setLanguage(langageSetting.ARABIC_CODE);
            break;

        case R.id.btn_frensh:
            setLanguage(langageSetting.FRENSH_CODE);
            break;

        case R.id.btn_en:
            setLanguage(langageSetting.ENGLISH_CODE);
            break;

        default:

        }

        Intent intent = new Intent(this, GlobalActivity.class);
        startActivity(intent);

    }

    /**
     * These lifecycle overrides only call the parent and add nothing.
     */
    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

}
