/*
 * Presenter that requests a page URL, receives the response as a Gson JsonObject, and converts it
 * to the type argument declared by the supplied ListDataProcessor. It hands the converted object
 * to that processor both for the has-more decision and for building the card list. The target type
 * is found once, by reflection, in the constructor, which throws KeCardException when it cannot be
 * found.
 */
package com.cydetec.common.kepage.commonpage;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.cydetec.common.kepage.card.KeCardException;
import com.cydetec.common.kepage.cardpage.CardListPresenter;
import com.cydetec.common.kepage.cardpage.DeliveryCardList;
import com.cydetec.common.kepage.cardpage.ICardPageView;
import com.cydetec.common.kepage.cardpage.IPaging;
import com.cydetec.common.kepage.net.IKePageNetworkRequestor;
import com.cydetec.common.kepage.net.KePageNetWorkRequestorHolder;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Map;

public class ListDataProcessorPresenter extends CardListPresenter<JsonObject> {

    private String mPageUrl;
    /**
     * 数据请求之后，会将{@link ListDataProcessor#processListData}的行为交给外部来处理
     */
    private ListDataProcessor mListDataProcessor;
    /**
     * ListDataProcessor实现类声明的泛型类型，用于Gson解析返回数据
     */
    private Type mProcessorGenericType;

    protected ListDataProcessorPresenter(ICardPageView pageView, String pageUrl, ListDataProcessor listDataProcessor) {
        super(pageView);
        this.mPageUrl = pageUrl;
        this.mListDataProcessor = listDataProcessor;

        // The processor must be non-null and the ListDataProcessor interface it or a superclass
        // implements must be parameterized, e.g. implements ListDataProcessor<Foo>, giving Foo.
        Class processorClass = mListDataProcessor.getClass();
        try {
            // An anonymous class or lambda with no generic interface fails the cast here.
            Type genericInterface = findProcessorInterface(processorClass);
            if (genericInterface == null) {
                throw new KeCardException("ListDataProcessor must implement a GenericInterface", null);
            }
            ParameterizedType type = (ParameterizedType) genericInterface;
            Type[] requestGenericTypes = type.getActualTypeArguments();
            // Only the first type argument is read, since ListDataProcessor declares a single one.
            mProcessorGenericType = requestGenericTypes[0];
        } catch (ClassCastException e) {
            throw new KeCardException("ListDataProcessor must implement a GenericInterface", e);
        }
    }

    /**
     * Walks the class and then its superclasses, returning the first directly implemented
     * interface whose raw type is ListDataProcessor. Example: B extends A, and A implements
     * ListDataProcessor<Foo>; B declares none, so A is checked and ListDataProcessor<Foo> is
     * returned, giving Foo in the constructor. A raw implements ListDataProcessor returns the
     * plain Class, which then fails the ParameterizedType cast. Interfaces that themselves extend
     * ListDataProcessor are not searched.
     */
    private static Type findProcessorInterface(Class processorClass) {
        for (Class c = processorClass; c != null; c = c.getSuperclass()) {
            for (Type genericInterface : c.getGenericInterfaces()) {
                Type rawType = genericInterface instanceof ParameterizedType
                        ? ((ParameterizedType) genericInterface).getRawType() : genericInterface;
                if (rawType == ListDataProcessor.class) {
                    return genericInterface;
                }
            }
        }
        return null;
    }

    @Override
    protected IKePageNetworkRequestor getPageDataHttpCall(Map loadParams, IPaging paging) {
        // When UrlHelper gives an empty or null URL, no requestor is returned.
        String pageUrl = UrlHelper.processUrl(mPageUrl, loadParams, paging);
        if (!TextUtils.isEmpty(pageUrl)) {
            return KePageNetWorkRequestorHolder.getNetworkRequestGenerator().generatorRequestor(pageUrl);
        } else {
            return null;
        }
    }

    @Override
    protected void onUpdateLoadMeta(JsonObject jsonObject, LoadMeta loadMeta) {
        if (mProcessorGenericType != null) {
            // Each call parses with a new Gson into the declared type, and the processor's answer
            // replaces the has-more state.
            Object data = new Gson().fromJson(jsonObject, mProcessorGenericType);
            updateHasMore(mListDataProcessor.hasMore(data, loadMeta));
        }
    }

    @Override
    protected void setupCardInfoList(JsonObject jsonObject, DeliveryCardList deliveryCardList, LoadMeta loadMeta) {
        if (mListDataProcessor != null) {
            Object data = new Gson().fromJson(jsonObject, mProcessorGenericType);
            mListDataProcessor.processListData(data, deliveryCardList, loadMeta);
        }
    }

    /**
     * 进来就是结果，不需要转换
     */
    @Override
    protected JsonObject convertRequestData(JsonObject resultInfo) {
        // CardListPresenter is typed on JsonObject here, so the response is already in the form
        // that the two methods above parse.
        return resultInfo;
    }
}
