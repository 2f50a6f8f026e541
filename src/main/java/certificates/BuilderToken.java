package certificates;

/**
 * Parameter type of the package-private constructors of ClientConfig and its Builder; only ever
 * passed as null.
 */
final class BuilderToken {
    private BuilderToken() {}
}
