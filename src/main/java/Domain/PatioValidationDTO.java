/*
 * Pairs a validity flag with its warning messages; the constructor keeps a reference to the
 * caller's list rather than a copy.
 */
package Domain;

import java.util.List;

public class PatioValidationDTO {
    private final boolean valid;
    private final List<String> warningMessages;

    public PatioValidationDTO(boolean valid, List<String> warningMessages) {
        this.valid = valid;
        this.warningMessages = warningMessages;
    }

    public boolean isValid() {
        return valid;
    }

    public List<String> getWarningMessages() {
        return warningMessages;
    }
}
