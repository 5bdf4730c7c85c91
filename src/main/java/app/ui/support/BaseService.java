/*
 * Abstract service base that exposes a zero flags constant to its subclasses.
 */
package app.ui.support;

import android.app.Service;

public abstract class BaseService extends Service {
    public static final int DEFAULT_FLAGS = 0;
}
