package com.calbevik.common.net;

import android.content.Context;

import com.calbevik.common.model.PublicData;
import com.calbevik.common.util.ToastUtil;

/**
 * Takes the data out of an API answer: the data when the code is 200, otherwise the answer's
 * message is shown as a toast and null is returned.
 */
public class ConvertUtil<T> {

    public ConvertUtil(Context context) {
    }

    /**
     * A null model also gives null, so callers only check the result. A non-200 code has already
     * shown its message.
     */
    public <D> D convert(PublicData<D> model) {
        if (model == null) {
            return null;
        }
        if (model.getCode() == 200) {
            return model.getData();
        }
        ToastUtil.showShortToast(model.getMsg());
        return null;
    }
}
