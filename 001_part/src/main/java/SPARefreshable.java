// Implemented by components and models that can be
// refreshed with a selected SPA ID.
public interface SPARefreshable {
    /**
     * Updates the implementer's data for the given SPA ID.
     */
    public void refresh(int spaId);
}
