/*
 * Resolves, once at class load, a reflective handle to Throwable.addSuppressed(Throwable) and
 * stores it in addSuppressedMethod, which stays null if no public method has that name and a
 * single Throwable parameter.
 */
package reflect;

import java.lang.reflect.Method;

import runtime.Checks;

public abstract class SuppressedMethods {
    public static final Method addSuppressedMethod;
    static {
        Method method = null;
        Method[] methods = Throwable.class.getMethods();
        Checks.checkNotNull(methods);
        for (Method candidate : methods) {
            if (Checks.areEqual(candidate.getName(), "addSuppressed")) {
                Class[] parameterTypes = candidate.getParameterTypes();
                Checks.checkNotNullExpressionValue(parameterTypes, "getParameterTypes(...)");
                // A method with any other parameter count compares as null, so only the
                // one-argument Throwable overload matches.
                if (Checks.areEqual(parameterTypes.length == 1 ? parameterTypes[0] : null, Throwable.class)) {
                    method = candidate;
                    break;
                }
            }
        }
        addSuppressedMethod = method;
        // Looks up getSuppressed; the result is not used.
        for (Method candidate : methods) {
            if (Checks.areEqual(candidate.getName(), "getSuppressed")) {
                break;
            }
        }
    }
}
