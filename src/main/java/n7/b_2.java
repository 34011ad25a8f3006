package n7;

import java.io.IOException;

/** Function whose work may fail with I/O. */
public interface b_2 {
    Object apply_2(Object input) throws IOException;
}
