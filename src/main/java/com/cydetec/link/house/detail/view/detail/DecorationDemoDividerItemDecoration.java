package com.cydetec.link.house.detail.view.detail;

public class DecorationDemoDividerItemDecoration extends androidx.recyclerview.widget.RecyclerView.ItemDecoration {
}
