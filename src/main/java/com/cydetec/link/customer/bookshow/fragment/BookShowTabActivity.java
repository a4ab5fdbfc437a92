/*
 * Hosts one BookShowNewListFragment for a single tab type, with the title and type passed by
 * startActivity as the "name" and "type" extras. The list can start customer selection either
 * through a selector screen or through a URL. Both paths store the book show id first and use
 * request code 1. When a customer id comes back, onActivityResult binds it to the stored book show
 * id through the API and refreshes the list once the call succeeds. The pending book show id
 * survives recreation through the saved state.
 */
package com.cydetec.link.customer.bookshow.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.cydetec.alliance.common.base.activity.BaseActivity;
import com.cydetec.alliance.common.view.titlebar.LinkTitleBar;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.link.customer.R;
import com.cydetec.link.customer.bookshow.activity.BookShowSelectCustomerActivity;
import com.cydetec.link.customer.bookshow.config.BookShowApi;
import com.cydetec.link.customer.common.bus.CustomerBusUtil;

import retrofit2.Response;

public class BookShowTabActivity extends BaseActivity {
    public static final String BOOK_SHOW_TAB_LIST_TAG = "BookShowTabListTag";

    public static void startActivity(Activity activity, String name, String type) {
        // A null activity makes the call a no-op.
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, BookShowTabActivity.class);
        intent.putExtra("name", name);
        intent.putExtra("type", type);
        activity.startActivity(intent);
    }

    private LinkTitleBar mTitleBar;
    private String mTitleName;
    private BookShowNewListFragment mListFragment;

    private String mTabType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cu_activity_bookshow_tab_list);

        if (getIntent() != null) {
            mTitleName = getIntent().getStringExtra("name");
            mTabType = getIntent().getStringExtra("type");
        }
        mTitleBar = (LinkTitleBar) findViewById(R.id.title_bar);
        mTitleBar.setTitleText(mTitleName);

        mListFragment = BookShowNewListFragment.newBookShowTabListFragment(mTabType);
        getSupportFragmentManager().beginTransaction()
                .add(R.id.book_show_placeholder, mListFragment, BOOK_SHOW_TAB_LIST_TAG).commit();
        // Runs the add at once so that the fragment is attached by the end of onCreate.
        getSupportFragmentManager().executePendingTransactions();
        if (savedInstanceState != null) {
            mBookShowId = savedInstanceState.getString("bookShowId");
        }
    }

    private String mBookShowId;

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved so that a result arriving after the activity was recreated still binds to the
        // right book show.
        outState.putString("bookShowId", mBookShowId);
    }

    public void startAddSelectCustomerActivity(String bookShowId) {
        mBookShowId = bookShowId;
        BookShowSelectCustomerActivity.startActivityForResult(this, 1);
    }

    public void startAddCustomerByUrl(String bookShowId, String url) {
        mBookShowId = bookShowId;
        Bundle bundle = new Bundle();
        bundle.putString("sourceFrom", "bookShowSelectPage");
        CustomerBusUtil.startForResult(this, url, 1, bundle);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result for request code 1 with data triggers the bind. The customer id
        // is read from the "id" extra.
        if (resultCode == RESULT_OK
                && requestCode == 1 && data != null) {
            bindBookShowCustomerToRefresh(data.getStringExtra("id"), mBookShowId);
        }
    }

    private void bindBookShowCustomerToRefresh(final String customerId, String bookShowId) {
        lifeCycle(ServiceGenerator.createService(BookShowApi.class).bindCustomerToBookShow(bookShowId, customerId))
                .enqueue(new LinkCallbackAdapter<Result>(this) {
                    @Override
                    public void onResponse(Result result, Response<?> response, Throwable t) {
                        super.onResponse(result, response, t);
                        // The list is refreshed only when the base callback marks the data as
                        // correct.
                        if (!dataCorrect) {
                            return;
                        }
                        if (mListFragment != null) {
                            mListFragment.onRefresh();
                        }
                    }
                });
    }

}
