package shared.files.common.foundation.state;

import androidx.arch.ui.state.StateLayoutManager;

/**
 * An activity whose content can give way to a loading, an empty or an error state; it is handed
 * the manager of those states when it is dressed.
 */
public interface StateLayoutHost {
    void setStateLayoutManager(StateLayoutManager stateLayoutManager);
}
