/*
 * Declares an empty class in the file-handling package; it has no fields or methods.
 */
package Domain.Files;

public class PatioLoader {
}
