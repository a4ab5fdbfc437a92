/*
 * Describes the work cities a search can use, the current one, and whether switching is allowed;
 * each city carries a code, a name, coordinates read from cityLng and cityLat, and a selection
 * flag.
 */
package com.cydetec.link.house.search.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;
import java.util.Objects;

public class HouseSearchCityVo {

    //0：不可切换 1：可切换
    public static final int CITY_CANNOT_SWITCH = 0;
    public static final int CITY_CAN_SWITCH = 1;

    /**
     * The two constants above name its values, 0 and 1.
     */
    public int  citySwitchStatus;
    public CityVo curWorkCity;

    public List<CityVo> workCities;

    public class CityVo{

        public String cityCode;     //        城市id
        public String cityName;     // 城市名称
        @SerializedName("cityLng")
        public double longitude;    // 城市经度
        @SerializedName("cityLat")
        public double latitude;     // 城市纬度

        public boolean isSelected;

        public boolean isSelected() {
            return isSelected;
        }

        public void setSelected(boolean selected) {
            isSelected = selected;
        }

        /**
         * Equality and hash code use only code and name, so coordinates and the selection flag
         * never affect them, and toggling isSelected keeps a city findable in a set.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (!(o instanceof CityVo)) {
                return false;
            }
            CityVo cityVo = (CityVo) o;
            return Objects.equals(cityCode, cityVo.cityCode) && Objects.equals(cityName, cityVo.cityName);
        }

        @Override
        public int hashCode() {
            return Objects.hash(cityCode, cityName);
        }
    }

}
