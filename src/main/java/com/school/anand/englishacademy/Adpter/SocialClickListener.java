/*
 * Opens a tapped row's social link: it reads the entry from the adapter's socialList at click time
 * and passes the activity, name and link to Utils.openSocialLink.
 */
package com.school.anand.englishacademy.Adpter;

import android.view.View;

import com.school.anand.englishacademy.Data.SocialData;
import com.school.anand.englishacademy.Utility.Utils;

public class SocialClickListener implements View.OnClickListener {

    public final SocialAdpter adapter;

    /**
     * The position comes from the bind and is used as an index into socialList on each tap.
     */
    public final int position;

    public SocialClickListener(SocialAdpter adapter, int position) {
        this.adapter=adapter;
        this.position=position;
    }

    @Override
    public void onClick(View view) {
        SocialData socialData=adapter.socialList.get(this.position);
        String link=socialData.link;
        String name=socialData.name;
        Utils.openSocialLink(adapter.activity,name,link);
    }
}
