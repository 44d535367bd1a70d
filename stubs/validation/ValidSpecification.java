// Stand-in for androidx.window's valid specification: the value, its verification mode and logger.
package validation;

import shared.Logger;

public final class ValidSpecification {
    public final Object value;
    public final int verificationMode;
    public final Logger logger;

    public ValidSpecification(Object value, int verificationMode, Logger logger) {
        this.value = value;
        this.verificationMode = verificationMode;
        this.logger = logger;
    }
}
