/*
 * One argument-free action to run, with no result.
 */
package view.view4control;

public interface ClickAction {
    void execute();
}
