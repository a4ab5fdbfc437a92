package com.zeus.ui.indicator.adapter;

/**
 * The adapter of a ZeusCommonNavigator; same contract as ZeusIndicatorAdapter.
 */
public abstract class ZeusCommonIndicatorAdapter extends ZeusIndicatorAdapter {
}
