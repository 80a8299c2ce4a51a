package app.data;

import td.c_2;

/**
 * Notifies the repository's current change listener, if there is one, when the operation finishes.
 */
public final class MedicationCallbackThree implements c_2
{
    public final MedicationRepository repository;
    
    @Override
    public final void a() {
        final MedicationChangeListener changeListener = this.repository.changeListener;
        if (changeListener != null) {
            changeListener.onChanged();
        }
    }

    public MedicationCallbackThree(final MedicationRepository repository) {
        this.repository = repository;
    }
}
