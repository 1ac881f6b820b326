/*
 * Fills one tab of the card dialog with a five-column grid of colour cards and passes the tapped
 * card to a listener. The title given to the constructor selects one of four fixed palettes of
 * fifteen entries each in getList. That list becomes the adapter's data, so an adapter position
 * indexes it directly. initView must have found the RecyclerView before initData builds the grid,
 * and every tap relies on the listener given at construction.
 */
package com.normeren.daguang.fragment;

import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.calbevik.common.base.BaseFragment;
import com.normeren.daguang.R;
import com.normeren.daguang.adapter.CardAdapter;
import com.normeren.daguang.model.CardInfo;

import java.util.ArrayList;
import java.util.List;

public class CardFragment extends BaseFragment {
    private CardAdapter adapter;
    private RecyclerView rv;
    /**
     * Shared by the adapter and the click handler; both must keep using this same list for
     * positions to match.
     */
    List<CardInfo> list = new ArrayList<>();

    private final String title;
    private IItemOnClick iItemOnClick;

    /** Used when the system restores the page; CardDialog then closes, as no listener survives. */
    public CardFragment() {
        this(null, null);
    }

    /**
     * title must equal one of the four strings tested in getList. Any other value, null included,
     * yields an empty grid.
     */
    public CardFragment(String title, IItemOnClick iItemOnClick) {
        this.title = title;
        this.iItemOnClick = iItemOnClick;
    }

    @Override
    protected void initView() {
        // Must run before initData, since initRv uses rv.
        rv = fvbi(R.id.rv);
    }

    @Override
    protected void initData() {
        initRv();
    }

    private void initRv() {
        adapter = new CardAdapter(getList());
        // With five columns, a fifteen-card palette fills exactly three rows.
        rv.setLayoutManager(new GridLayoutManager(requireContext(), 5));
        rv.setAdapter(adapter);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                // position comes from the adapter over this same list, so it indexes the list
                // directly. For example, in the first palette the third card of the second row is
                // position 5 + 2 = 7, which gives "#a64036".
                iItemOnClick.onClick(list.get(position));
            }
        });
    }

    /**
     * Appends to the list field without clearing it and returns that same list, so it relies on
     * running once per instance. The first branch whose string equals title wins, and calling
     * equals on the literal keeps a null title from throwing a NullPointerException.
     */
    private List<CardInfo> getList() {
        if ("红色系".equals(title)){
            list.add(new CardInfo("#E67762","小红"));
            list.add(new CardInfo("#D24735","鹤顶红"));
            list.add(new CardInfo("#cb523e","赩炽"));
            list.add(new CardInfo("#b93a26","朱殷"));
            list.add(new CardInfo("#b13b2e","石榴裙"));
            list.add(new CardInfo("#d12920","银朱"));
            list.add(new CardInfo("#c12c1f","珊瑚赫"));
            list.add(new CardInfo("#a64036","朱草"));
            list.add(new CardInfo("#95302e","朱湛"));
            list.add(new CardInfo("#ab1d22","胭脂虫"));
            list.add(new CardInfo("#a72126","水华朱"));
            list.add(new CardInfo("#8f3d2c","佛赤"));
            list.add(new CardInfo("#7c191e","顺圣"));
            list.add(new CardInfo("#631216","爵头"));
            list.add(new CardInfo("#662b1f","木兰"));
        }
        else if ("橙色系".equals(title)){
            list.add(new CardInfo("#f0c2a2","扶光"));
            list.add(new CardInfo("#ddbb99","如梦令"));
            list.add(new CardInfo("#d2a36c","芸黄"));
            list.add(new CardInfo("#be8a2f","蛾黄"));
            list.add(new CardInfo("#c67915","枳黄"));
            list.add(new CardInfo("#db9c5e","椒黄"));
            list.add(new CardInfo("#db9b34","黄不老"));
            list.add(new CardInfo("#da9233","杏子"));
            list.add(new CardInfo("#d08635","郁金裙"));
            list.add(new CardInfo("#9f6027","黄流"));
            list.add(new CardInfo("#f5b087","骍刚"));
            list.add(new CardInfo("#ed6d46","朱柿"));
            list.add(new CardInfo("#ea5514","黄丹"));
            list.add(new CardInfo("#bc6e37","媚蝶"));
            list.add(new CardInfo("#CC5D20","光明砂"));
        }
        else if ("青色系".equals(title)){
            list.add(new CardInfo("#80a492","缥碧"));
            list.add(new CardInfo("#819d8e","翠涛"));
            list.add(new CardInfo("#6b7d73","千山翠"));
            list.add(new CardInfo("#a4c9cc","井天"));
            list.add(new CardInfo("#87c0ca","西子"));
            list.add(new CardInfo("#5da39d","二绿"));
            list.add(new CardInfo("#3d8e86","铜青"));
            list.add(new CardInfo("#206864","石绿"));
            list.add(new CardInfo("#6ca8af","正青"));
            list.add(new CardInfo("#509296","扁青"));
            list.add(new CardInfo("#bdcbd2","影青"));
            list.add(new CardInfo("#98b6c2","白青"));
            list.add(new CardInfo("#7f9faf","竹月"));
            list.add(new CardInfo("#66889e","空青"));
            list.add(new CardInfo("#108b96","法翠"));
        }
        else if ("浅色系".equals(title)){
            list.add(new CardInfo("#eae4d1","玉色"));
            list.add(new CardInfo("#dfd6b8","黄润"));
            list.add(new CardInfo("#cac5a0","青白玉"));
            list.add(new CardInfo("#c6beb1","云母"));
            list.add(new CardInfo("#ac9f8a","佩玖"));
            list.add(new CardInfo("#e0dfc6","天球"));
            list.add(new CardInfo("#bec2b3","冻缥"));
            list.add(new CardInfo("#bfc1a9","草白"));
            list.add(new CardInfo("#bfc096","瓷秘"));
            list.add(new CardInfo("#9d9d82","春碧"));
            list.add(new CardInfo("#d5e3d4","卵色"));
            list.add(new CardInfo("#becab7","冰台"));
            list.add(new CardInfo("#b3bda9","青古"));
            list.add(new CardInfo("#79836c","苔古"));
            list.add(new CardInfo("#92905d","青圭"));
        }
        return list;
    }

    @Override
    protected int setLayout() {
        return R.layout.fragment_card;
    }

    @Override
    protected void initClick() {

    }

    /**
     * Callback through which the tapped card's CardInfo, carrying its colour string and name,
     * leaves the fragment.
     */
    public interface IItemOnClick{
        void onClick(CardInfo data);
    }
}
