/*
 * View callbacks for a name edit: a result code with message, or an error.
 */
package com.cydetec.link.platform.self.iview;

import com.cydetec.link.platform.self.fragment.ISelfView;

public interface IEditNameView extends ISelfView {

    void editResult(int result, String message);

    void editError();
}
