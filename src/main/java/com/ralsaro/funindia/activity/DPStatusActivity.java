package com.ralsaro.funindia.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;

import com.ralsaro.funindia.R;
import com.ralsaro.funindia.adapters.DpStatusPagerAdapter;
import com.ralsaro.funindia.fragments.DPFragment;
import com.ralsaro.funindia.fragments.StatusVericalFragment;

/**
 * The DP and status screen, opened from the DP/status card of the bucket tab. Two tabs as
 * DpStatusPagerAdapter labels them: 0 DP images, 1 status texts, each a vertical pager.
 */
public class DPStatusActivity extends AppCompatActivity {

    ViewPager viewPager;
    TabLayout tabLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dpstatus);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        viewPager = findViewById(R.id.viewPager);
        tabLayout = findViewById(R.id.tabLayout);

        DpStatusPagerAdapter adapter = new DpStatusPagerAdapter(getSupportFragmentManager(), this);
        adapter.addFrag(new DPFragment());
        adapter.addFrag(new StatusVericalFragment());
        viewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewPager);
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            tabLayout.getTabAt(i).setCustomView(adapter.getTabView(i));
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }
}
