/*
 * Request kinds an HTTP request can be set to; the URL shortening request uses METHOD_POST.
 */
package unnamed;

public enum HttpMethod {
    METHOD_GET,
    METHOD_POST,
    METHOD_RESUME
}
