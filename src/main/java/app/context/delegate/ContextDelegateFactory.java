/*
 * Wraps a host object in the matching ContextDelegate: a Context, an AndroidX Fragment and a
 * framework Fragment each get their own implementation, and any other type is rejected.
 */
package app.context.delegate;

import android.content.Context;

import androidx.arch.router.service.ContextDelegate;
import androidx.fragment.app.Fragment;

public final class ContextDelegateFactory {
    public static ContextDelegate create(Object context) {
        if (context instanceof Context){
            return new ContextDelegate.ContextImpl((Context) context);
        } else if (context instanceof Fragment){
            return new ContextDelegate.FragmentImpl((Fragment) context);

        } else if (context instanceof android.app.Fragment){
            return new ContextDelegate.AppFragmentImpl((android.app.Fragment) context);

        } else {
            // A null argument fails every instanceof test and then throws NullPointerException
            // from getClass() rather than this exception.
            throw new IllegalArgumentException("Error Type of Context:" +
                context.getClass()+
                ",context can only be context or fragment");
        }
    }
}
