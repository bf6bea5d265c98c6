// Stand-in for the maker's spreadsheet export hec.dataTable.HecDataTableToExcel: writes the time series among the
// given containers as a spreadsheet file (CSV: a header row, then a row for each time) in the temporary folder and
// opens it with the desktop's program for it when there is one.
package hec.dataTable;

import java.awt.Desktop;
import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;
import java.util.List;

public class HecDataTableToExcel
{
	/** @return the file written; the exception's message says where it was written when it cannot be opened */
	public File runExcel(List containers) throws IOException
	{
		TimeSeriesDataModel model = new TimeSeriesDataModel(containers);
		if (model.getColumnCount() == 0)
		{
			throw new IOException("There is no time series to export");
		}
		File file = File.createTempFile("tabulate", ".csv");
		try (PrintWriter out = new PrintWriter(file, StandardCharsets.UTF_8))
		{
			for (int row = -1; row < model.getRowCount(); row++)
			{
				StringBuilder line = new StringBuilder();
				for (int col = 0; col < model.getColumnCount(); col++)
				{
					String cell = String.valueOf(row < 0 ? model.getColumnName(col) : model.getValueAt(row, col));
					line.append(col == 0 ? "" : ",").append(cell.matches(".*[,\"\\n].*")
						? "\"" + cell.replace("\"", "\"\"") + "\"" : cell);
				}
				out.println(line);
			}
		}
		String written = "Spreadsheet written to " + file.getAbsolutePath();
		System.out.println(written);
		if (!Desktop.isDesktopSupported() || !Desktop.getDesktop().isSupported(Desktop.Action.OPEN))
		{
			throw new IOException(written + "; there is no program here to open it");
		}
		try
		{
			Desktop.getDesktop().open(file);
		}
		catch (IOException e)
		{
			throw new IOException(written + "; it could not be opened: " + e.getMessage(), e);
		}
		return file;
	}
}
