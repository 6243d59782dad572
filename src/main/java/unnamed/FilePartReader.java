/*
 * Splits a file into records and rebuilds files from such records. Each next call reads up to 40
 * blocks of 500 bytes and turns each into one text line with DbRows.encodeChunk. It returns a row
 * with Name, Part, IsLastPart, Lines and TypPolskichLiter when the part list has it, and the file
 * stays open between calls until a short read. writeFiles and exportLines consume rows of that
 * shape from any RecordIterator, decoding lines with DbRows.decodeChunk, to write files to a
 * directory or hand contents to an OutputSink.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.charset.Charset;
import java.util.ArrayList;

class FilePartReader implements RecordIterator {
	private int chunkSize = 500;
	private int maxLines = 40;
	private ArrayList parts = null;
	private String prefix = "";

	private int index = 0;
	private RandomAccessFile file = null;
	private int partNumber = 0;
	
	private FilePartReader() {}
	
	/**
	 * Queues a single part-list row holding the file name under NazwaPliku; the prefix stays
	 * empty, so the name is opened as given.
	 */
	public FilePartReader(String fileName) {
		prefix = "";
		parts = new ArrayList();
		EmptyDataRow r = new EmptyDataRow();
		r.put("NazwaPliku", fileName);
		parts.add(r);
		
	}

	@Override
	public void close() {
		try {
			if (file!=null) file.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * True while the queued file is not fully read; index only moves on after its last part.
	 */
	@Override
	public boolean hasNext() {
		if (index<parts.size()) return true;
		return false;
	}

	@Override
	public DataRow next() throws DbException {
		DataRow r = null;
		EmptyDataRow result = new EmptyDataRow();
		LineBuffer buffer = new LineBuffer(ColumnType.STRING);
		try {
			// The first call for a file opens it and numbers the part 0; later calls keep reading
			// the open file and bump partNumber.
			if (file==null) {
				String fileName = ((DataRow)parts.get(index)).getString("NazwaPliku");
				file = new RandomAccessFile(prefix+fileName, "r");
				partNumber = 0;
			} else {
				partNumber++;
			}
			r = (DataRow)parts.get(index);
			result.put("Name", r.getString("NazwaPliku"));
			if (r.hasValue("TypPolskichLiter")) result.put("TypPolskichLiter", r.getString("TypPolskichLiter"));

			result.put("Part", new Integer(partNumber));
			
			byte[] data = new byte[chunkSize];
			int size = -1;
			// Reads blocks until a short read or 40 lines. A 1200-byte file gives reads of 500,
			// 500 and 200, so three lines in one part, Part 0, marked last.
			do {
				size = file.read(data);
				buffer.add(DbRows.encodeChunk(data, size));
			} while (size==data.length && buffer.size()<maxLines);
			
			// A full final block means more data may follow, so the file is kept open for the next
			// call.
			if (size!=data.length) {
				result.put("IsLastPart", new Boolean(true));
				file.close();
				file = null;
				index++;
			} else {
				result.put("IsLastPart", new Boolean(false));
			}
			result.put("Lines", buffer);
			
		} catch (Throwable e) {
			throw new DbException(e.getMessage(), e); 
		}
		return result;
	}
	
	/**
	 * Rebuilds files under destPath: Part 0 starts a new .tmp file named through
	 * DbRows.uniqueFileName, every part appends its decoded lines, and IsLastPart renames it to
	 * the final name. Returns the Name values as read, not the unique names, and always closes the
	 * iterator.
	 */
	static ArrayList writeFiles(String destPath, RecordIterator itr) {
		try {
			RandomAccessFile fileOutput = null;
			ArrayList result = new ArrayList();
			String oldName = "";
			String realName = "";
			try {
				String path = destPath;
				if (!path.endsWith(System.getProperty("file.separator")))
						path = path+System.getProperty("file.separator");
				while (itr.hasNext()) {
					DataRow recs = itr.next();
					File entry = new File(recs.getString("Name"));
					String name = entry.getName();
					// Strips any directory by either separator, since File.getName splits only on
					// the platform's own separator.
					int pos = name.lastIndexOf("\\");
					if (pos<0) pos = name.lastIndexOf("/");
					if ((pos>=0) && (pos+1<name.length())) name = name.substring(pos+1);
					int part = recs.getInteger("Part").intValue();
					boolean lastPart = recs.getBoolean("IsLastPart").booleanValue();
					LineList buff = recs.getList("Lines");			

					if (part==0) {
						if (fileOutput!=null) fileOutput.close();
						realName = DbRows.uniqueFileName(path, name);
						File oldFile = new File(path+realName+".tmp");
						if (oldFile.exists()) oldFile.delete();
						fileOutput = new RandomAccessFile(path+realName+".tmp", "rw");
						oldName = name;
					}
					
					for (int i=0; i<buff.size(); i++) {
						String line = (String)buff.get(i);
						fileOutput.write(DbRows.decodeChunk(line));
					}
					if (lastPart) {
						fileOutput.close();
						File oldFile = new File(path+realName+".tmp");
						oldFile.renameTo(new File(path+realName));
						result.add(oldName);
						fileOutput = null;
					}
				}
				return result;
			} catch (DbException e) {
				throw new java.lang.Exception(e.getMessage(), e);
			} catch (IOException e) {
				throw new java.lang.Exception(e.getMessage(), e);
			} finally {
				if (fileOutput!=null)
					fileOutput.close();
				if (itr!=null)
					itr.close();
			}
		} catch (Throwable thrown) {
			throw sneakyThrow(thrown);
		}
	}
	
	/**
	 * Like writeFiles but in memory: the bytes of all parts of one file are gathered and, on the
	 * last part, passed to output.write with the name, the text decoded in the chosen charset and
	 * the raw bytes. A null output fails at once.
	 */
	static ArrayList exportLines(RecordIterator recIter, OutputSink output) {
		try {
			ArrayList result = new ArrayList();
			String oldName = "";
			try {
				if (output==null) {
					throw new Exception("[iterator2FileListParser] FileListOutput not defined");
				}		
				int bufferSize = 5*1024;
				StringBuilder outputString = new StringBuilder(bufferSize);
				ByteArrayOutputStream outputByte = new ByteArrayOutputStream(bufferSize);
				while (recIter.hasNext()) {
					DataRow recs = recIter.next();
					File entry = new File(recs.getString("Name"));
					String name = entry.getName();
					String charSet = "US-ASCII";
					// TypPolskichLiter picks the charset: utf8 gives UTF-8, win gives
					// Windows-1250, anything else or an unsupported one keeps US-ASCII.
					if (recs.hasValue("TypPolskichLiter")) {
						String s = recs.getString("TypPolskichLiter");
						if (s.equalsIgnoreCase("utf8")) charSet = "UTF-8";
						else if (s.equalsIgnoreCase("win")) charSet = "Windows-1250";
						if (!Charset.isSupported(charSet)) charSet = "US-ASCII";
					}
					int pos = name.lastIndexOf("\\");
					if (pos<0) pos = name.lastIndexOf("/");
					if ((pos>=0) && (pos+1<name.length())) name = name.substring(pos+1);
					int part = recs.getInteger("Part").intValue();
					boolean lastPart = recs.getBoolean("IsLastPart").booleanValue();
					LineList buff = recs.getList("Lines");			

					if (part==0) {
						outputString = new StringBuilder(bufferSize);
						outputByte = new ByteArrayOutputStream(bufferSize);
						oldName = name;
					}
									
					for (int i=0; i<buff.size(); i++) {
						String line = (String)buff.get(i);
						byte[] data = DbRows.decodeChunk(line);
						outputByte.write(data);
					}
					
					if (lastPart) {
						outputString.append(new String(outputByte.toByteArray(), charSet));
						output.write(oldName, outputString.toString(), outputByte.toByteArray());
						result.add(oldName);
						outputString = null;
					}
				}
				return result;
			} catch (DbException e) {
				throw new Exception("[iterator2FileListParser] Error:" +e.getMessage(), e);
			} catch (IOException e) {
				throw new Exception(e.getMessage(), e);
			} finally {
				if (recIter!=null)
					recIter.close();
			}
		} catch (Throwable thrown) {
			throw sneakyThrow(thrown);
		}
	}

	@Override
	public String getPrefix() {
		return "";
	}

	// Rethrows a checked exception without declaring it
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
	
}
