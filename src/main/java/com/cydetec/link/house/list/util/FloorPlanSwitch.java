/*
 * Keeps one process-wide on/off switch in a lazily created singleton. The flag is read from
 * SPManager the first time it is needed, flipped and saved by switchFloorPlan, and announced to
 * registered observers after each flip.
 */
package com.cydetec.link.house.list.util;

import com.cydetec.base.storage.SPManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 楼盘视图与房源视图切换开关
 *
 */
public class FloorPlanSwitch {
    /**
     * volatile lets the double-checked locking in getInstance publish the instance fully built.
     */
    private static volatile FloorPlanSwitch sFloorPlanSwitch;
    private final String KEY_FLOOR_PLAN_SWITCH = "isFloorPlan";
    private List<Observer> observers;

    private boolean isInitOver = false;
    private boolean isFloorPlan = false;

    public static FloorPlanSwitch getInstance() {
        if (sFloorPlanSwitch == null) {
            synchronized (FloorPlanSwitch.class) {
                if (sFloorPlanSwitch == null) {
                    sFloorPlanSwitch = new FloorPlanSwitch();
                }
            }
        }
        return sFloorPlanSwitch;
    }

    /**
     * The constructor is public, so separately created instances keep their own observer lists.
     */
    public FloorPlanSwitch() {
        observers = new ArrayList<>();
    }

    public void switchFloorPlan() {
        // Calling isFloorPlan() first loads the stored value, so the flip starts from the saved
        // state. For example, stored true leads to false being saved.
        isFloorPlan = !isFloorPlan();
        SPManager.getInstance().save(KEY_FLOOR_PLAN_SWITCH, isFloorPlan);
        notifyObservers();
    }

    public boolean isFloorPlan() {
        // The value is read from storage only once, and later calls use the cached field.
        if (!isInitOver) {
            isFloorPlan = SPManager.getInstance().getBoolean(KEY_FLOOR_PLAN_SWITCH, false);
            isInitOver = true;
        }
        return isFloorPlan;
    }

    public void registerObserver(Observer observer) {
        observers.add(observer);
    }

    public void unregisterObserver(Observer observer) {
        observers.remove(observer);
    }

    public void notifyObservers() {
        // Observers run synchronously in registration order. They must not register or unregister
        // inside onChanged, because the list is iterated directly.
        for (Observer observer : observers) {
            observer.onChanged();
        }
    }

    public interface Observer {
        void onChanged();
    }
}
