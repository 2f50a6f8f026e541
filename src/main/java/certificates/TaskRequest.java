package certificates;

/**
 * A request handed to CertRequester.submit. The client reads nothing from it.
 */
public class TaskRequest {
}
