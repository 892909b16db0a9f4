/*
 * Callback that hands a caller an ArrayList of results of type T.
 */
package co.ralmeria.ioc.Interfaces;

import java.util.ArrayList;

public interface AppCallback<T> {
    void setList(ArrayList<T> data);
}
