// Stand-in for androidx.fragment's special-effects controller.
package controller;

import operation.Operation;

public abstract class OperationController {
    public abstract void applyOperation(Operation operation);
}
