package app.data;

import td.c_2;

/**
 * Forwards completion of an async operation to the repository's listener, if one is set. The
 * listener is read at completion time, not at construction.
 */
public final class MedicationCallbackOne implements c_2
{
    public final MedicationRepository repository;
    
    @Override
    public final void a() {
        final MedicationChangeListener changeListener = this.repository.changeListener;
        if (changeListener != null) {
            changeListener.onChanged();
        }
    }

    public MedicationCallbackOne(final MedicationRepository repository) {
        this.repository = repository;
    }
}
