/*
 * Hosts the app's five sections as tabs in a ScrollableTabActivity, each tab starting
 * NewsActivity, LivreActivity, RevueActivity, MaisonActivity or AlbumActivity. onCreate reads the
 * stored language, points the two drawable arrays at either the French or the Arabic set, adds the
 * five tabs and then calls commit with a start index. With the French code the tabs are added in
 * order and commit gets 0; any other code takes the reversed order and commit gets 4.
 */
package com.dalvimex.livres.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.dalvimex.livres.model.Livre;
import com.dalvimex.livres.util.langageSetting;
import com.dalvimex.livres.widgets.ScrollableTabActivity;

public class GlobalActivity extends ScrollableTabActivity {

    /**
     * Static field that onCreate sets to the most recently created instance.
     */
    public static Context context;
    /**
     * Each set holds five drawables in tab order (news, books, review, publishers, multimedia),
     * matching intent1 to intent5; the s1 arrays are the unselected images and the s2 arrays the
     * selected ones.
     */
    private int[] arabNonSelectedTab = new int[] {
            R.drawable.tb_actualite_ar_s1, R.drawable.tb_livres_ar_s1, R.drawable.tb_revue_ar_s1,
            R.drawable.tb_editeurs_ar_s1, R.drawable.tb_multimedia_ar_s1
    };
    private int[] arabSelectedTab = new int[] {
            R.drawable.tb_actualite_ar_s2, R.drawable.tb_livres_ar_s2, R.drawable.tb_revue_ar_s2,
            R.drawable.tb_editeurs_ar_s2, R.drawable.tb_multimedia_ar_s2
    };

    private int[] frNonSelectedTab = new int[] {
            R.drawable.tb_actualite_fr_s1, R.drawable.tb_livres_fr_s1, R.drawable.tb_revue_fr_s1,
            R.drawable.tb_editeurs_fr_s1, R.drawable.tb_multimedia_fr_s1
    };
    private int[] frSelectedTab = new int[] {
            R.drawable.tb_actualite_fr_s2, R.drawable.tb_livres_fr_s2, R.drawable.tb_revue_fr_s2,
            R.drawable.tb_editeurs_fr_s2, R.drawable.tb_multimedia_fr_s2
    };

    /**
     * These start as empty five-slot arrays, and onCreate replaces them with references to one of
     * the language sets.
     */
    private int[] NonSelectedTab = new int[5];
    private int[] SelectedTab = new int[5];

    // Intents to be launched by the tabs
    private Intent[] intents = new Intent[5];

    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        context = this;

        // The delegate's onTabChanged does nothing, so changing tabs runs no extra code here.
        setDelegate(new SliderBarActivityDelegateImpl());

        // initialization intents
        Intent intent1 = new Intent(this, NewsActivity.class);
        Intent intent2 = new Intent(this, LivreActivity.class);
        Intent intent3 = new Intent(this, RevueActivity.class);
        Intent intent4 = new Intent(this, MaisonActivity.class);
        Intent intent5 = new Intent(this, AlbumActivity.class);

        // DEFINE ITENT FOR LIVRE ACTIVITY
        intent2.putExtra(Livre.AUTEURS, -1);
        // The books tab gets both the authors and the publisher extra set to -1.
        intent2.putExtra(Livre.EDITEUR_ID, -1);

        langageSetting settings = new langageSetting(this);
        String langage = settings.getLangage();

        // Arabic tabs are added in reverse order (right-to-left)
        if (langage == langageSetting.FRENSH_CODE) {
            NonSelectedTab = frNonSelectedTab;
            SelectedTab = frSelectedTab;

            addTab("1", NonSelectedTab[0], SelectedTab[0], intent1);
            addTab("2", NonSelectedTab[1], SelectedTab[1], intent2);
            addTab("3", NonSelectedTab[2], SelectedTab[2], intent3);
            addTab("4", NonSelectedTab[3], SelectedTab[3], intent4);
            addTab("5", NonSelectedTab[4], SelectedTab[4], intent5);

            // The index passed to commit is the news tab's position in each order: first here,
            // fifth in the reversed list.
            commit(0);
        } else {
            NonSelectedTab = arabNonSelectedTab;
            SelectedTab = arabSelectedTab;

            // Every code other than the French one, English included, takes this reversed order
            // and the Arabic drawables.
            addTab("5", NonSelectedTab[4], SelectedTab[4], intent5);
            addTab("4", NonSelectedTab[3], SelectedTab[3], intent4);
            addTab("3", NonSelectedTab[2], SelectedTab[2], intent3);
            addTab("2", NonSelectedTab[1], SelectedTab[1], intent2);
            addTab("1", NonSelectedTab[0], SelectedTab[0], intent1);

            commit(4);
        }

    }

    /**
     * Returns its argument unchanged.
     */
    private String convertToArabic(String text) {
        return text;
    }

    @Override
    protected void onDestroy() {
        // Asks the runtime for a garbage collection before the parent teardown.
        System.gc();
        // now call the parent class teardown
        super.onDestroy();
    }

    private class SliderBarActivityDelegateImpl extends
            ScrollableTabActivity.SliderBarActivityDelegate {

        @Override
        protected void onTabChanged(int index) {

        }
    }

}
