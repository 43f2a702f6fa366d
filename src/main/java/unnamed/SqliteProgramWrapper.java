/*
 * Wraps an SQLiteProgram as a ProgramHandle whose close method closes the wrapped program.
 */
package unnamed;

import android.database.sqlite.SQLiteProgram;

public class SqliteProgramWrapper implements ProgramHandle {
    public final SQLiteProgram program;

    public SqliteProgramWrapper(SQLiteProgram p) {
        this.program = p;
    }

    @Override
    public void close() {
        this.program.close();
    }
}
