/*
 * Writes each session to its own randomly named .json file in one directory and creates the
 * directory first.
 */
package unnamed;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.UUID;

public class SessionStore {
    public final File dir;

    public SessionStore(File dir) {
        this.dir = dir;
    }

    public void write(Session session) throws IOException {
        // mkdirs returns false when the directory already exists, and Files.write still fails with
        // IOException if it couldn't be created.
        dir.mkdirs();
        Files.write(new File(dir, UUID.randomUUID() + ".json").toPath(), session.toByteArray());
    }
}
