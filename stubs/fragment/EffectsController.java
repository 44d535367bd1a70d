// Stand-in for androidx.fragment's default special-effects controller: sets the view's final visibility.
package fragment;

import controller.OperationController;

import operation.Operation;

public final class EffectsController extends OperationController {
    @Override
    public void applyOperation(Operation operation) {
        operation.view.setVisibility(operation.finalVisibility);
    }
}
