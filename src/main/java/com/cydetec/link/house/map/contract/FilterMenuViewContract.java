/*
 * Pairs a presenter that fetches filter data with a view that receives it.
 */
package com.cydetec.link.house.map.contract;

import com.cydetec.link.house.map.bean.map.FilterBean;

public class FilterMenuViewContract {

	public interface Presenter {

		void getFilterData();
	}

	public interface View {

		void setPresenter(Presenter presenter);

		void updateFilterMenuView(FilterBean filterBean);
	}

}
