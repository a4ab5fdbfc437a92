package com.cydetec.link.customer.bookshow.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.cydetec.alliance.common.base.activity.BaseActivity;
import com.cydetec.alliance.common.util.IntentUtils;
import com.cydetec.alliance.common.view.titlebar.LinkTitleBar;
import com.cydetec.link.customer.R;
import com.cydetec.link.customer.bookshow.fragment.BookShowVieListFragment;
import com.cydetec.link.customer.common.bus.CustomerMethodRouterUtil;

/**
 * 线上带看大厅
 */

public class BookShowViewPoolActivity extends BaseActivity {
    private LinkTitleBar mTitleBar;

    public static void startActivity(Context context, String id) {
        Intent intent = new Intent(context, BookShowViewPoolActivity.class);
        intent.putExtra("id", id);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cu_bookshow_activity_book_pool);
        mTitleBar = (LinkTitleBar) findViewById(R.id.title_bar);
        initView();
    }

    /**
     * All intent extras are passed to the list fragment unchanged.
     */
    private void initView() {
        BookShowVieListFragment fragment = new BookShowVieListFragment();
        fragment.setArguments(getIntent().getExtras());
        IntentUtils.replaceFragment(getSupportFragmentManager(), R.id.ll_book_list, fragment, false);

        mTitleBar.setOnRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CustomerMethodRouterUtil.startOfficialAccountsActivity("YueDaiKan");
            }
        });
        mTitleBar.setOnSubRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BookShowListPagerActivity.startActivity(BookShowViewPoolActivity.this, 0);
            }
        });

        // The id is read as a long here, but startActivity stores it as a String. A String extra
        // is read back as the default 0, so only callers that put a long id trigger the clear.
        long id = getIntent().getLongExtra("id", 0);
        /**
         * 清除约看未读红点
         */
        if (id > 0) {
            CustomerMethodRouterUtil.clearIMUnreadCount(id);
        }
    }

}
