/*
 * Passes an outcome to cb. g() calls cb.d(null). j(e) calls cb.a with the code "scanner" and the
 * exception message when kind is 1, and cb.d(Boolean.FALSE) for any other kind.
 */
package app.bridge;

public final class ScannerCallback implements d4.c_2, d4.e_2 {
    public final int kind;
    public final g5.i_2 cb;

    public ScannerCallback(g5.i_2 result, int i) {
        this.kind = i;
        this.cb = result;
    }

    @Override
    public void g() {
        this.cb.d(null);
    }

    @Override
    public void j(Exception e) {
        switch (this.kind) {
            case 1:
                this.cb.a("scanner", e.getMessage(), null);
                return;
            default:
                this.cb.d(Boolean.FALSE);
                return;
        }
    }
}
