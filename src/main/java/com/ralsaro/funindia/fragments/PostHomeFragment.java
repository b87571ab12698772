/*
 * Home screen with two swipeable pages, TrendingHomeFragmentNew and
 * FollowFeedHomeFragmentLoadMore, linked to a TabLayout with custom tab views. The selected page's
 * tab view is drawn at full opacity and scale 1.2, and the other tab at 0.5 opacity and normal
 * scale. onPageSelected applies this styling for both swipes and tab taps. onResume marks item 0
 * in MainActivity's bottom navigation, sets navIndexPos to 0 and moves the pager to
 * MainActivity.CURRENT.
 */
package com.ralsaro.funindia.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralsaro.funindia.R;
import com.ralsaro.funindia.activity.MainActivity;
import com.ralsaro.funindia.adapters.HomePostPagerAdapter;
import com.ralsaro.funindia.utils.Constant;

public class PostHomeFragment extends Fragment implements View.OnClickListener {

    //widgets
    TabLayout tabLayout;
    ViewPager viewPager;

    HomePostPagerAdapter pagerAdapter;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate( R.layout.fragment_post, container, false);

        tabLayout = view.findViewById(R.id.tabLayout);
        viewPager = view.findViewById(R.id.viewPager);

        // The pager needs its adapter first, because setupWithViewPager builds the tabs from that
        // adapter, and setupTabIcons must come after it so the custom views land on the tabs it
        // created.
        setupViewPager(viewPager);

        // Bind the tabs to the ViewPager
        tabLayout.setupWithViewPager(viewPager);
        setupTabIcons();

        // The page-0 style is set by hand because onPageSelected does not fire for the page that
        // is shown first.
        tabLayout.getTabAt(0).getCustomView().setAlpha(1.0f);
        tabLayout.getTabAt(0).getCustomView().setScaleX(1.2f);
        tabLayout.getTabAt(0).getCustomView().setScaleY(1.2f);

        tabLayout.getTabAt(1).getCustomView().setAlpha(0.5f);
        tabLayout.getTabAt(1).getCustomView().setScaleX(1.0f);
        tabLayout.getTabAt(1).getCustomView().setScaleY(1.0f);

        // A tapped tab moves the pager to its page; the page change then restyles both tabs
        // through onPageSelected.
        tabLayout.setOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(viewPager) {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                super.onTabSelected(tab);
                viewPager.setCurrentItem(tab.getPosition());
                Log.e("OnTabSelect ", "" + tab.getPosition() );

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                super.onTabUnselected(tab);
            }

        });

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int position) {
                // Selecting the tab here keeps the TabLayout in step when the user swipes instead
                // of tapping.
                tabLayout.getTabAt(position).select();

                switch (position) {

                    case 0:

                        tabLayout.getTabAt(0).getCustomView().setAlpha(1.0f);
                        tabLayout.getTabAt(0).getCustomView().setScaleX(1.2f);
                        tabLayout.getTabAt(0).getCustomView().setScaleY(1.2f);

                        tabLayout.getTabAt(1).getCustomView().setAlpha(0.5f);
                        tabLayout.getTabAt(1).getCustomView().setScaleX(1.0f);
                        tabLayout.getTabAt(1).getCustomView().setScaleY(1.0f);

                        break;

                    case 1:

                        tabLayout.getTabAt(0).getCustomView().setAlpha(0.5f);
                        tabLayout.getTabAt(0).getCustomView().setScaleX(1.0f);
                        tabLayout.getTabAt(0).getCustomView().setScaleY(1.0f);

                        tabLayout.getTabAt(1).getCustomView().setAlpha(1.0f);
                        tabLayout.getTabAt(1).getCustomView().setScaleX(1.2f);
                        tabLayout.getTabAt(1).getCustomView().setScaleY(1.2f);

                        break;
                    // Only dims both tabs; with two pages added in setupViewPager, positions 0 and
                    // 1 are the ones that occur.
                    case 2:

                        tabLayout.getTabAt(0).getCustomView().setAlpha(0.5f);
                        tabLayout.getTabAt(1).getCustomView().setAlpha(0.5f);
                        break;
                }

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        return view;
    }

    /**
     * Needs pagerAdapter from setupViewPager and the tabs created by setupWithViewPager, so it
     * must run after both.
     */
    private void setupTabIcons() {
        tabLayout.getTabAt(0).setCustomView(pagerAdapter.getTabView(0));
        tabLayout.getTabAt(1).setCustomView(pagerAdapter.getTabView(1));
    }

    /**
     * Page order sets tab order: index 0 is the trending page and index 1 the follow feed,
     * matching the styling in onPageSelected.
     */
    private void setupViewPager(ViewPager viewPager) {

        pagerAdapter = new HomePostPagerAdapter(getChildFragmentManager(), getActivity());

        pagerAdapter.addFrag(new TrendingHomeFragmentNew());
        pagerAdapter.addFrag(new FollowFeedHomeFragmentLoadMore());

        // ViewPager raises an offscreen limit below 1 to 1, so the neighbouring page is still kept
        // alive.
        viewPager.setOffscreenPageLimit(0);
        viewPager.setAdapter(pagerAdapter);

    }


    @Override
    public void onClick(View view) {

        switch (view.getId()) {

        }
    }

    /**
     * Hides the keyboard, marks bottom navigation item 0, enlarges icon 0 to 32 and sets icons 1,
     * 3 and 4 to 25, leaving icon 2 unchanged. It then sets navIndexPos to 0, smooth-scrolls to
     * the page stored in MainActivity.CURRENT and shows the action bar.
     */
    @Override
    public void onResume() {
        super.onResume();

        Constant.hideKeyboard( getActivity() );
        Log.e( "PostHomeFragment ", "OnResume()");
        MainActivity.bottomNavigationView.getMenu().getItem(0).setChecked( true );
        MainActivity.bottomNavigationView.setIconSizeAt( 0,32f,  32f);
        MainActivity.bottomNavigationView.setIconSizeAt( 1,25f,  25f);
        MainActivity.bottomNavigationView.setIconSizeAt( 3,25f,  25f);
        MainActivity.bottomNavigationView.setIconSizeAt( 4,25f,  25f);

        MainActivity.navIndexPos = 0;

        Log.e("Veiew pager item ", "  == "+viewPager.getCurrentItem());
        Log.e("MainActivity current ", "" + MainActivity.CURRENT);

        viewPager.setCurrentItem( MainActivity.CURRENT,true );

        ( (AppCompatActivity) getActivity() ).getSupportActionBar().show();

    }
}
