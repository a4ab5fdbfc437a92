/*
 * Wraps one map point of interest: a second-hand bean, a new-house bean, a de-duplicated new-house
 * bean, or a second-hand and de-duplicated new-house pair, behind one type code. Wrappers are
 * built through the nested Factory, which sets the matching bean and then the type. getUnifyId
 * joins the type and id into a key that equals and hashCode use, so wrappers of different kinds
 * can share sets and maps without colliding. getRealId gives the bare id, and getCoordinate reads
 * the position from the bean that the type selects.
 */
package com.cydetec.link.house.map.bean;

import com.cydetec.alliance.common.model.house.Coordinate;

public class PoiDataWrapper {

    /**
     * Type codes 0 to 3 pick which bean fields the id and coordinate methods read.
     */
    public static final int TYPE_SECONDHAND = 0;                //二手房
    public static final int TYPE_NEW_HOUSE = 1;                 //新房
    public static final int TYPE_NEW_HOUSE_DISTINCT = 2;        //去重以后的新房
    public static final int TYPE_MERGE = 3;                     //新房和二手房聚合

    /**
     * Defaults to 0 (second-hand) until setType is called.
     */
    private int type;

    private MapSearchResult.PoiDetailBean secondhandData;
    private MapSearchNewHouseResult.PoiDetailBean newHouseData;
    private MapSearchNewHouseDistinctResult.PoiDetailBean newHouseDistinctData;

    /**
     * Private so that instances come from the Factory, which fills the bean that matches the type.
     */
    private PoiDataWrapper() {

    }

    /**
     * Example: a second-hand bean with id "12" gives "type-0-id-12", and a merge of "12" and "34"
     * gives "type-3-id-12-34". An unknown type keeps the id empty. The bean for the current type
     * must be non-null, or getId throws NullPointerException.
     */
    public String getUnifyId() {
        String id = "";
        switch (type) {
            case TYPE_SECONDHAND:
                id = secondhandData.getId();
                break;
            case TYPE_NEW_HOUSE:
                id = newHouseData.getId();
                break;
            case TYPE_NEW_HOUSE_DISTINCT:
                id = newHouseDistinctData.getId();
                break;
            case TYPE_MERGE:
                // A merged point joins both ids with "-" so each pair gets a distinct key.
                id = secondhandData.getId() + "-" + newHouseDistinctData.getId();
                break;
            default:
        }

        // The type prefix keeps equal raw ids from different kinds apart.
        return "type-" + getType() + "-id-" + id;
    }

    /**
     * Same choice of bean as getUnifyId, but returns the id with no type prefix, so ids from
     * different kinds can match.
     */
    public String getRealId() {
        String id = "";
        switch (type) {
            case TYPE_SECONDHAND:
                id = secondhandData.getId();
                break;
            case TYPE_NEW_HOUSE:
                id = newHouseData.getId();
                break;
            case TYPE_NEW_HOUSE_DISTINCT:
                id = newHouseDistinctData.getId();
                break;
            case TYPE_MERGE:
                id = secondhandData.getId() + "-" + newHouseDistinctData.getId();
                break;
            default:
        }
        return id;
    }

    /**
     * If the bean for the type is null, or the type is unknown, it returns a Coordinate with
     * nothing set.
     */
    public Coordinate getCoordinate() {
        Coordinate coord = new Coordinate();
        if (getType() == PoiDataWrapper.TYPE_SECONDHAND && secondhandData != null) {
            coord.setLatitude(secondhandData.getLatitude());
            coord.setLongitude(secondhandData.getLongitude());
            return coord;
        }
        if (getType() == PoiDataWrapper.TYPE_NEW_HOUSE && newHouseData != null) {
            coord.setLatitude(newHouseData.getLatitude());
            coord.setLongitude(newHouseData.getLongitude());
            return coord;
        }
        if (getType() == PoiDataWrapper.TYPE_NEW_HOUSE_DISTINCT && newHouseDistinctData != null) {
            coord.setLatitude(newHouseDistinctData.getLatitude());
            coord.setLongitude(newHouseDistinctData.getLongitude());
            return coord;
        }
        // A merged point takes the second-hand position and uses the new-house position only when
        // the second-hand bean is null.
        if (getType() == PoiDataWrapper.TYPE_MERGE && secondhandData != null)  {
            coord.setLatitude(secondhandData.getLatitude());
            coord.setLongitude(secondhandData.getLongitude());
        } else if (getType() == PoiDataWrapper.TYPE_MERGE && newHouseDistinctData != null)  {
            coord.setLatitude(newHouseDistinctData.getLatitude());
            coord.setLongitude(newHouseDistinctData.getLongitude());
        }
        return coord;
    }

    /**
     * Equality depends only on the unified key, so two wrappers holding different bean objects
     * with the same type and ids are equal.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null || getClass() != obj.getClass())
            return false;
        PoiDataWrapper listItem = (PoiDataWrapper) obj;
        return getUnifyId().equals(listItem.getUnifyId());
    }

    @Override
    public int hashCode() {
        // Hashes the same key that equals compares, keeping the two consistent in hash-based
        // collections.
        return getUnifyId().hashCode();
    }


    /**
     * Setters return this so the Factory can chain them.
     */
    public PoiDataWrapper setType(int type) {
        this.type = type;
        return this;
    }

    public int getType() {
        return type;
    }

    public PoiDataWrapper setNewHouseData(MapSearchNewHouseResult.PoiDetailBean newHouseData) {
        this.newHouseData = newHouseData;
        return this;
    }

    public PoiDataWrapper setNewHouseDistinctData(MapSearchNewHouseDistinctResult.PoiDetailBean newHouseDistinctData) {
        this.newHouseDistinctData = newHouseDistinctData;
        return this;
    }

    public MapSearchNewHouseDistinctResult.PoiDetailBean getNewHouseDistinctData() {
        return newHouseDistinctData;
    }

    public MapSearchNewHouseResult.PoiDetailBean getNewHouseData() {
        return newHouseData;
    }

    public PoiDataWrapper setSecondhandData(MapSearchResult.PoiDetailBean secondhandData) {
        this.secondhandData = secondhandData;
        return this;
    }

    public MapSearchResult.PoiDetailBean getSecondhandData() {
        return secondhandData;
    }

    /**
     * Each method sets the bean or beans for one kind and then tags the wrapper with the matching
     * type code.
     */
    public static class Factory {

        public static PoiDataWrapper createBySecondhand(MapSearchResult.PoiDetailBean data) {
            return new PoiDataWrapper()
                    .setSecondhandData(data)
                    .setType(TYPE_SECONDHAND);
        }

        public static PoiDataWrapper createByNewHouse(MapSearchNewHouseResult.PoiDetailBean data) {
            return new PoiDataWrapper()
                    .setNewHouseData(data)
                    .setType(TYPE_NEW_HOUSE);
        }

        public static PoiDataWrapper createByNewHouseDistinct(MapSearchNewHouseDistinctResult.PoiDetailBean data) {
            return new PoiDataWrapper()
                    .setNewHouseDistinctData(data)
                    .setType(TYPE_NEW_HOUSE_DISTINCT);
        }

        /**
         * Both beans are stored, and the type TYPE_MERGE makes the id and coordinate methods use
         * them together.
         */
        public static PoiDataWrapper createBySecondhandAndNewHouse(MapSearchResult.PoiDetailBean secondhandData,MapSearchNewHouseDistinctResult.PoiDetailBean newHouseData) {
            return new PoiDataWrapper()
                    .setSecondhandData(secondhandData)
                    .setNewHouseDistinctData(newHouseData)
                    .setType(TYPE_MERGE);
        }
    }

}
