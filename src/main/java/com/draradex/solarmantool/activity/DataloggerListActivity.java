/*
 * Screen that lists the data loggers on the current network that answer a UDP scan and lets the
 * user reload one of them. When it opens, it starts a long-running scan of the broadcast address,
 * and each reply is added to the adapter's list, with one row per MAC. The spinner stops at the
 * first reply, at an error or at completion. A long press on a row stores that row's collector.
 * The reload menu item then sends scan, ok, a 500 ms pause and reload to that collector's IP, and
 * shows a toast on success. Adapter and LvItem turn each CollectorBean into a row showing SN, IP
 * and MAC.
 */
package com.draradex.solarmantool.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.draradex.basecomponent.activity.AbstractActivity;
import com.draradex.basecomponent.adapter.AbsSingleTypeLvAdapter;
import com.draradex.basecomponent.adapterview.AbsLvItemView;
import com.draradex.commonutil.netutil.NetUtils;
import com.draradex.commonutil.viewutil.ToastUtil;
import com.draradex.solarmantool.R;
import com.draradex.solarmantool.socket.UdpApi;
import com.draradex.solarmantool.socket.bean.ret.CollectorBean;
import com.draradex.solarmantool.utils.ExceptionUtil;
import com.trello.rxlifecycle.android.ActivityEvent;

import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.functions.Func2;

public class DataloggerListActivity extends AbstractActivity {
    /**
     * Filled by ButterKnife.bind in onCreate, and null before that call.
     */
    @BindView(R.id.lv)
    PullToRefreshListView lv;

    private Adapter mAdapter;

    /**
     * Set when the context menu opens, and read when an item of that menu is chosen.
     */
    private CollectorBean choosedCollectorBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.datalogger_list_activity);
        ButterKnife.bind(this);

        mAdapter = new Adapter(this);
        lv.setAdapter(mAdapter);

        // Registered on the inner ListView rather than the pull-to-refresh wrapper, so long
        // presses on rows give an AdapterContextMenuInfo.
        registerForContextMenu(lv.getRefreshableView());

        PullToRefreshBase.OnRefreshListener<ListView> refreshListener = new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                try {
                    // Scans the broadcast address of the current network until the screen is
                    // destroyed; if that address can't be resolved, the refresh just ends.
                    UdpApi.scanLoggerForLong(NetUtils.getBroadcastAddress(mPActivity).getHostAddress())
                            .distinctUntilChanged(new Func2<CollectorBean, CollectorBean, Boolean>() {
                                @Override
                                public Boolean call(CollectorBean collectorBean, CollectorBean collectorBean2) {
                                    // Only back-to-back replies with the same MAC are dropped, so
                                    // replies A, A, B, A come through as A, B, A, and the loop
                                    // below stops A from being listed twice.
                                    return collectorBean.getMac().equals(collectorBean2.getMac());
                                }
                            }).compose(DataloggerListActivity.this.<CollectorBean>bindUntilEvent(ActivityEvent.DESTROY))
                            .subscribe(new Action1<CollectorBean>() {
                        @Override
                        public void call(CollectorBean collectorBean) {
                            // The adapter's list can be null before its first setDatas, and a new
                            // list is made in that case.
                            List<CollectorBean> datas = mAdapter.getDatas();
                            if (datas == null) {
                                datas = new ArrayList<>();
                            }
                            // The list keeps every collector that answered; one that answers again
                            // replaces its earlier row, so each MAC is listed once.
                            for (int i = datas.size() - 1; i >= 0; i--) {
                                // Walking from the end means each removal shifts only rows that
                                // were already checked.
                                if (datas.get(i).getMac().equals(collectorBean.getMac())) {
                                    datas.remove(i);
                                }
                            }
                            // A collector that answers again moves to the end, so with rows [A, B]
                            // a reply from A gives [B, A].
                            datas.add(collectorBean);
                            mAdapter.setDatas(datas);
                            // The spinner stops at the first reply, but later replies keep
                            // updating the list until the screen is destroyed.
                            lv.onRefreshComplete();
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            // A scan error only stops the spinner, and the rows already listed
                            // stay.
                            lv.onRefreshComplete();
                        }
                    }, new Action0() {
                        @Override
                        public void call() {
                            lv.onRefreshComplete();
                        }
                    });
                } catch (UnknownHostException e) {
                    // The broadcast address could not be resolved, so no scan starts.
                    e.printStackTrace();
                    lv.onRefreshComplete();
                }
            }
        };
        lv.setOnRefreshListener(refreshListener);
        // Shows the refreshing state; the list calls onRefresh only after a pull, so the first scan
        // is started here as soon as the screen opens.
        lv.setRefreshing();
        refreshListener.onRefresh(lv);
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        AdapterView.AdapterContextMenuInfo adapterContextMenuInfo = (AdapterView.AdapterContextMenuInfo) menuInfo;
        // The position and the lookup both come from the inner ListView, so any header rows it
        // adds are counted the same way in both.
        choosedCollectorBean = (CollectorBean) lv.getRefreshableView().getItemAtPosition(adapterContextMenuInfo.position);

        getMenuInflater().inflate(R.menu.main, menu);
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // Other menu items fall straight through to the base class.
        if (item.getItemId() == R.id.reload) {
            final CollectorBean collector = choosedCollectorBean;
            // Each collector the scan returns triggers sendOk, and each ok result waits 500 ms
            // before sendReload, so the reload goes out only after the device has answered both
            // earlier steps.
            UdpApi.scanLogger(collector.getIp())
                    .flatMap(new Func1<CollectorBean, Observable<Boolean>>() {
                        @Override
                        public Observable<Boolean> call(CollectorBean collectorBean) {
                            // The row chosen at the start, even if another row is long-pressed
                            // in the meantime.
                            return UdpApi.sendOk(collector.getIp());
                        }
                    }).delay(500, TimeUnit.MILLISECONDS)
                    .flatMap(new Func1<Boolean, Observable<Boolean>>() {
                        @Override
                        public Observable<Boolean> call(Boolean aBoolean) {
                            return UdpApi.sendReload(collector.getIp());
                        }
                    }).subscribe(new Action1<Boolean>() {
                @Override
                public void call(Boolean aBoolean) {
                    // A toast is shown for each value the reload step emits.
                    ToastUtil.showViewToastShort(mAppContext, getString(R.string.solarmantool_5));
                }
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                    ExceptionUtil.handleException(new Exception(throwable));
                }
            });

        }

        // Returns the base class's result even after the reload is handled.
        return super.onContextItemSelected(item);
    }

    /**
     * Gives the base adapter the row class and the row layout id.
     */
    static class Adapter extends AbsSingleTypeLvAdapter<CollectorBean, DataloggerListActivity> {

        public Adapter(Activity mPActivity) {
            super(mPActivity, LvItem.class, R.layout.datalogger_item_layout);
        }
    }

    /**
     * Row view whose three text fields are filled by DataloggerListActivity$LvItem_ViewBinding.
     */
    static class LvItem extends AbsLvItemView<CollectorBean, DataloggerListActivity> {
        @BindView(R.id.sn)
        TextView tvSn;
        @BindView(R.id.ip)
        TextView tvIp;
        @BindView(R.id.mac)
        TextView tvMac;

        public LvItem(Context mPActivity, int layoutId) {
            super(mPActivity, layoutId);
        }

        @Override
        public void updateUi(int position, List<? extends CollectorBean> datas) {
            super.updateUi(position, datas);
            tvSn.setText("SN: " + entity.getSn());
            tvIp.setText("IP: " + entity.getIp());
            tvMac.setText("MAC: " + entity.getMac());
        }
    }
}
