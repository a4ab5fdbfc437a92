package com.cydetec.link.app;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.cydetec.base.lifecycle.ActivityLifeCycleMonitor;
import com.cydetec.common.kepage.card.CardBindInitializer;
import com.cydetec.common.kepage.KePageCoreInit;
import com.cydetec.common.kepage.net.KePageNetworkRequestGenerator;
import com.cydetec.common.kepage.util.KePageRouter;
import com.cydetec.guideroom.utils.UIUtils;
import com.cydetec.router2.Router;
import com.ke.live.basic.neteork.LiveInitializer;
import com.ke.negotiate.NegotiationInitializer;

/**
 * The program's start: sets the context that the code reads and registers the route tables with
 * the Router.
 */
public class LinkApplication extends Application {
    /**
     * The route tables of com.cydetec.router2, by name, so that a table whose part is not in the
     * build is skipped.
     */
    private static final String[] ROUTE_TABLES = {
            "M_businessRouteTable", "M_commonRouteTable", "M_customerRouteTable", "M_houseRouteTable",
            "M_loginRouteTable", "M_platformRouteTable", "M_tenantRouteTable",
            "Common_liveRouteTableHelper", "GuideroomRouteTableHelper", "Lib_ljqrcodeRouteTableHelper",
            "M_businessRouteTableHelper", "M_commonRouteTableHelper", "M_customerRouteTableHelper",
            "M_houseRouteTableHelper", "M_negotiationRouteTableHelper", "M_platformRouteTableHelper",
            "M_tenantRouteTableHelper", "NegotiateRouteTableHelper", "NhguideroomRouteTableHelper",
    };

    @Override
    public void onCreate() {
        super.onCreate();
        setContext("com.cydetec.alliance.common.LibConfig", "setPluginContext");
        ActivityLifeCycleMonitor.init(this);
        KePageCoreInit.setNetworkRequestGenerator(new KePageNetworkRequestGenerator());
        KePageCoreInit.setRouter(new KePageRouter());
        CardBindInitializer.init();
        LiveInitializer.getInstance().init(this, null, null, null, false);
        // the guide room's UIUtils getters read the context that only its getContext() sets
        UIUtils.getContext();
        NegotiationInitializer.init(this, false);
        Router.init(this);
        for (String table : ROUTE_TABLES) {
            try {
                Router.register(Class.forName("com.cydetec.router2." + table).newInstance());
            } catch (ReflectiveOperationException e) {
                Log.i("LinkApplication", "route table not in the build: " + table);
            }
        }
        // The network layer (com.cydetec.httpservice.HttpService) reads its base URL from the setting
        // link.baseUrl, this machine unless given otherwise.
    }

    /**
     * Hands this context to a static setter of a class that may not be in the build yet.
     */
    private void setContext(String className, String setter) {
        try {
            Class.forName(className).getMethod(setter, Context.class).invoke(null, this);
        } catch (ReflectiveOperationException e) {
            Log.i("LinkApplication", "not in the build: " + className);
        }
    }
}
