// Stand-in for a preference summary provider.
package summary;

import androidx.preference.Preference;

public interface SummarySource {
    CharSequence getSummary(Preference preference);
}
