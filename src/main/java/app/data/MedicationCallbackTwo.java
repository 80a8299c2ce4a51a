package app.data;

import td.c_2;

/**
 * Same behavior as the other medication callbacks: it calls onChanged only when a listener is set.
 */
public final class MedicationCallbackTwo implements c_2
{
    public final MedicationRepository repository;
    
    @Override
    public final void a() {
        final MedicationChangeListener changeListener = this.repository.changeListener;
        if (changeListener != null) {
            changeListener.onChanged();
        }
    }

    public MedicationCallbackTwo(final MedicationRepository repository) {
        this.repository = repository;
    }
}
