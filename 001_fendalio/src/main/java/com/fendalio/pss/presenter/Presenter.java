package com.fendalio.pss.presenter;

import com.google.gwt.user.client.ui.HasWidgets;

/**
 * Presenters are in charge of invoking services and updating the view.
 */
public interface Presenter {

    /**
     * Puts this presenter's view into the given container.
     */
    void go(HasWidgets container);
}
