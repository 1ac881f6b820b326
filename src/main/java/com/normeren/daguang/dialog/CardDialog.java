/*
 * Shows a bottom sheet that cannot be dragged, holding four swipeable tabs with one CardFragment
 * per title, each a grid of colour cards. The caller passes a click listener through setLi before
 * the view is created. onViewCreated checks it, then initData builds the pages and hands every
 * page that same listener, so a tap on any tab reaches the caller. Each title is both a tab label
 * and the key its CardFragment uses to pick a palette.
 */
package com.normeren.daguang.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.SlidingTabLayout;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.normeren.daguang.R;
import com.normeren.daguang.fragment.CardFragment;

import java.util.ArrayList;

public class CardDialog extends BottomSheetDialogFragment  {
    /**
     * The order here sets the tab order. Each entry must equal one of the strings
     * CardFragment.getList tests, or its page comes up empty.
     */
    private String[] titles = new String[]{"红色系","橙色系", "青色系","浅色系"};
    private ArrayList<Fragment> fragments = new ArrayList<>();
    private SlidingTabLayout tabLayout;
    private ViewPager viewPager;
    private CardFragment.IItemOnClick iItemOnClick;

    /**
     * Must be called before the dialog is shown; without it, onViewCreated dismisses the dialog.
     */
    public void setLi(CardFragment.IItemOnClick iItemOnClick){
        this.iItemOnClick = iItemOnClick;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_card,container,false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Restored by the system, the dialog has lost the listener that a card's colour goes to.
        if (iItemOnClick == null) {
            dismissAllowingStateLoss();
            return;
        }
        // The inflated root's parent is the sheet container that carries the behavior; turning
        // dragging off keeps the sheet from being dragged away.
        BottomSheetBehavior<View> behavior = BottomSheetBehavior.from((View) view.getParent());
        behavior.setDraggable(false);
        tabLayout = view.findViewById(R.id.tabLayout);
        viewPager = view.findViewById(R.id.viewPager);

        if (viewPager == null || tabLayout == null) {
            throw new IllegalStateException("viewPager or tabLayout is null! Check dialog_card.xml");
        }

        initData();
    }

    private void initData() {
        // Clearing first means a recreated view builds four pages again rather than eight.
        fragments.clear();
        for (String title : titles) {
            fragments.add(new CardFragment(title,iItemOnClick));
        }

        // The child fragment manager scopes the pages to this dialog, and
        // BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT lets only the visible page reach the resumed
        // state.
        viewPager.setAdapter(new FragmentStatePagerAdapter(getChildFragmentManager(), FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @NonNull
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }

            @Nullable
            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }
        });
        // SlidingTabLayout reads the tab titles from the pager's adapter, so this call has to
        // follow setAdapter.
        tabLayout.setViewPager(viewPager);
    }

    @Override
    public int getTheme() {
        return R.style.mydialog;
    }
}
