package app.core;

/**
 * The answer to a permission request: its request code, permissions and grant results.
 */
public final class PermissionResult {
    private final int requestCode;
    private final String[] permissions;
    private final int[] grantResults;

    public PermissionResult(int requestCode, String[] permissions, int[] grantResults) {
        this.requestCode = requestCode;
        this.permissions = permissions;
        this.grantResults = grantResults;
    }

    public int getRequestCode() {
        return this.requestCode;
    }
}
