package com.cydetec.link.house.feed;

public class HouseFeedListFragment extends androidx.fragment.app.Fragment {
}
