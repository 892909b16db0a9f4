/*
 * Callback that hands a caller seasons as a single String.
 */
package co.ralmeria.ioc.Interfaces;

public interface SeasonCallback {
    void setList(String seasons);

}
