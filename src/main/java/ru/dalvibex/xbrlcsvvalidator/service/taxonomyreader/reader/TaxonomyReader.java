/*
 * Reads an XBRL taxonomy, stored either as a folder or as a zip archive, into a tree of XsdBO
 * objects. The constructor picks the mode and, for folders, reads the META-INF/catalog.xml rewrite
 * rules. loadEntireTaxonomy opens the archive if needed, loads the entry-point schema with
 * loadTaxonomy, walks imports recursively through handleImports, and closes the archive again.
 * Paths go through getActualPath, which URL-decodes them, maps http addresses to local files under
 * the taxonomy root and checks that the file or entry exists. The readers receive this instance,
 * and in archive mode openInputStream works only while loadEntireTaxonomy is running.
 */
package ru.dalvibex.xbrlcsvvalidator.service.taxonomyreader.reader;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.ResourceBundle;
import java.util.zip.ZipEntry;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.apache.commons.io.FilenameUtils;
import org.apache.commons.io.IOUtils;
import org.apache.commons.lang3.StringUtils;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

import ru.dalvibex.xbrlcsvvalidator.model.exception.ReportCheckException;
import ru.dalvibex.xbrlcsvvalidator.service.ServiceHelper;
import ru.dalvibex.xbrlcsvvalidator.service.taxonomyreader.reader.controller.DefinitonLinkbaseXmlReader;
import ru.dalvibex.xbrlcsvvalidator.service.taxonomyreader.reader.controller.LabelLinkbaseXmlReader;
import ru.dalvibex.xbrlcsvvalidator.service.taxonomyreader.reader.controller.PresentationLinkbaseXmlReader;
import ru.dalvibex.xbrlcsvvalidator.service.taxonomyreader.reader.controller.XsdReader;
import ru.dalvibex.xbrlcsvvalidator.service.taxonomyreader.reader.model.data.DefinitonLinkbaseBO;
import ru.dalvibex.xbrlcsvvalidator.service.taxonomyreader.reader.model.data.ImportBO;
import ru.dalvibex.xbrlcsvvalidator.service.taxonomyreader.reader.model.data.LabelLinkbaseBO;
import ru.dalvibex.xbrlcsvvalidator.service.taxonomyreader.reader.model.data.LinkBaseRefBO;
import ru.dalvibex.xbrlcsvvalidator.service.taxonomyreader.reader.model.data.LinkBaseType;
import ru.dalvibex.xbrlcsvvalidator.service.taxonomyreader.reader.model.data.PresentationLinkbaseBO;
import ru.dalvibex.xbrlcsvvalidator.service.taxonomyreader.reader.model.data.XsdBO;
import ru.dalvibex.xbrlcsvvalidator.service.taxonomyreader.reader.model.data.XsdError;
import ru.dalvibex.xbrlcsvvalidator.service.taxonomyreader.reader.model.formula.FormulaLinkbase;
import ru.dalvibex.xbrlcsvvalidator.util.CloseableZipFile;

public class TaxonomyReader {
	private ResourceBundle resourceBundle = ResourceBundle.getBundle("csvvalidator");

	/**
	 * Any path that is not an existing directory, including a missing one, is treated as an
	 * archive, which is only checked when loadEntireTaxonomy opens it. Field initializers run
	 * before this body, so _metaInfoList already exists when setMetaInfoList fills it.
	 */
	public TaxonomyReader(String pathToTaxonomy) {
		File file = new File(pathToTaxonomy);
		if (file.isDirectory()) {
			this.isFolder = true;
		}
		this.pathToTaxonomy = file.getAbsolutePath();
		setMetaInfoList();
	}

	/**
	 * After construction this holds the absolute folder or archive path. In archive mode
	 * loadEntireTaxonomy replaces it with the in-archive prefix (empty, or a top directory ending
	 * in '/').
	 */
	private String pathToTaxonomy;
	/**
	 * Maps each catalog uriStartString to the local folder that its rewritePrefix points to.
	 */
	private HashMap<String, String> _metaInfoList = new HashMap<>();
	private CloseableZipFile taxonomyZipFile;
	private boolean isFolder;

	/**
	 * Resolves an href against the file it appears in. An http href must carry a '#' fragment,
	 * because hrefParts[1] is reattached after the address is mapped to a local path; without one
	 * the index throws. Archive example: href ../dict/d.xsd#item with baseUri tax/form/f.xsd gives
	 * base tax/form/ and result tax/dict/d.xsd#item.
	 */
	public String getHref(String href, String baseUri) {
		String[] hrefParts = href.split("#");
		if (hrefParts[0].startsWith("http://")) {
			return changeHttpAddressesToLocal(hrefParts[0]) + "#" + hrefParts[1];
		}

		if (StringUtils.isBlank(baseUri)) {
			return href;
		}

		String baseDir = FilenameUtils.getFullPath(baseUri);

		if (this.isFolder) {
			return FilenameUtils.concat(baseDir, href);
		}

		return FilenameUtils.concat(baseDir, href).replace("\\", "/");
	}

	private String changeHttpAddressesToLocal(String xsdPath) {


		if (this.isFolder) {
			Path path = Path.of(pathToTaxonomy, xsdPath.replace("http://", ""));
			if (!Files.exists(path)) {
				throw new RuntimeException(String.format(resourceBundle.getString("TaxonomyReader.error1"), xsdPath));
			}
			return path.toString();
		}


		String path = xsdPath.replace("http://", pathToTaxonomy);
		if (taxonomyZipFile.getZipFile().getEntry(path) == null) {
			throw new RuntimeException(String.format(resourceBundle.getString("TaxonomyReader.error1"), xsdPath));
		}
		return path;
	}

	/**
	 * For an archive path the File check fails, so only folders read a catalog. A parse failure,
	 * such as a rewriteURI without rewritePrefix, is only logged, so construction keeps whatever
	 * entries were read before it.
	 */
	private void setMetaInfoList() {
		String metaInfoCatalogPath = Path.of(pathToTaxonomy, "META-INF", "catalog.xml").toString();
		if (!(new File(metaInfoCatalogPath).exists())) {
			return;
		}

		SAXParserFactory factory = SAXParserFactory.newInstance();
		SAXParser saxParser = null;
		MetaDataHandler handler = new MetaDataHandler(metaInfoCatalogPath);
		try {
			// catalog.xml may carry a DOCTYPE, so only external entities and DTD loading are switched off
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			saxParser = factory.newSAXParser();

			try (FileInputStream fileInputStream = new FileInputStream(metaInfoCatalogPath)) {
				saxParser.parse(fileInputStream, handler);
			}

		} catch (Exception e) {
			ServiceHelper.getLoggerService().error(e);
		}

	}

	public XsdBO loadEntireTaxonomy(String entryPoint) {
		return loadEntireTaxonomy(entryPoint, true);
	}

	/**
	 * In archive mode this runs once per instance: it overwrites pathToTaxonomy and closes the
	 * archive at the end.
	 */
	public XsdBO loadEntireTaxonomy(String entryPoint, boolean loadAllLinkBases) {
		if (!this.isFolder) {
			try {
				this.taxonomyZipFile = new CloseableZipFile(this.pathToTaxonomy);
				// Entry names are relative to the archive root, so the prefix starts empty. If
				// META-INF/ is not at the root but sits under the first entry's directory, for
				// example tax/, then tax/ becomes the prefix for all later lookups.
				this.pathToTaxonomy = "";
				ZipEntry metaInf = taxonomyZipFile.getZipFile().getEntry("META-INF/");
				if (metaInf == null) {
					Enumeration<? extends ZipEntry> entries = taxonomyZipFile.getEntriesEnumerator();
					if (entries.hasMoreElements()) {
						ZipEntry entry = entries.nextElement();
						if (entry.isDirectory()) {
							metaInf = taxonomyZipFile.getZipFile().getEntry(entry.getName() + "META-INF/");
							if (metaInf != null) {
								this.pathToTaxonomy = entry.getName();
							}
						}
					}
				}
			} catch (Exception e) {
				ServiceHelper.getLoggerService().error(e);
				throw new ReportCheckException(String.format(resourceBundle.getString("TaxonomyReader.error1"), this.pathToTaxonomy));
			}

		}


		String localFile = entryPoint;
		// A failure while mapping the entry point becomes a ReportCheckException with the
		// entry-point message, and the cause is dropped.
		if (entryPoint.contains("http")) {
			try {
				localFile = changeHttpAddressesToLocal(entryPoint);
			} catch (Exception e) {
				throw new ReportCheckException(String.format(resourceBundle.getString("TaxonomyReader.entrypoint"), entryPoint));
			}
		}

		// Splitting and rejoining sends the path through concat, which normalizes separators and
		// ../ segments.
		String currentDir = FilenameUtils.getFullPathNoEndSeparator(localFile);
		String fileName = FilenameUtils.concat(currentDir, FilenameUtils.getName(localFile));

		// The entry point always gets its presentation and definition linkbases; loadAllLinkBases
		// governs only the imported schemas.
		XsdBO mainXsd = loadTaxonomy(fileName, true);

		if (mainXsd.Imports != null) {
			handleImports(mainXsd, loadAllLinkBases);
		}
		// After this line, openInputStream and archive lookups no longer work. closeQuietly
		// ignores the null archive of folder mode.
		IOUtils.closeQuietly(taxonomyZipFile);

		return mainXsd;
	}

	/**
	 * Schemas already loaded by handleImports, keyed by resolved path. The entry point is never
	 * stored here.
	 */
	private HashMap<String, XsdBO> importsLoadedURLs = new HashMap<>();

	/**
	 * Imports are followed only when their namespace starts with this fixed prefix; all others are
	 * skipped unloaded.
	 */
	public boolean isNamespaceToLoad(String namespace) {
		if (namespace.startsWith("http://www.cbr.ru")) {
			return true;
		}

		return false;
	}

	/**
	 * Walks the import graph depth first, resolving each import against its own ActualPath. A
	 * cached schema is attached but not walked again, which ends cycles. An import that points
	 * back to the uncached entry point loads it once more as a separate XsdBO. Unresolvable paths
	 * throw out of the walk, because getActualPath's RuntimeException is not caught here.
	 */
	public void handleImports(XsdBO xsd, boolean loadAllLinkBases) {

		if (xsd.Imports == null)
			return;

		for (ImportBO _import : xsd.Imports) {
			//если пространство имен в файле не интересует нас - пропускаем
			if (!isNamespaceToLoad(_import.Namespace))
				continue;

			XsdBO importedXsd = null;

			//параметр фалсе говорит о том что файл грузится не из кэша
			boolean wasLoadedPreviously = false;
			String pathToFile = getActualPath(_import.SchemaLocation, _import.ActualPath);

			importedXsd = importsLoadedURLs.get(pathToFile);

			if (importedXsd == null) {
				importedXsd = loadTaxonomy(pathToFile, loadAllLinkBases);

				// Caching before recursing lets a nested import of the same path find this object.
				importsLoadedURLs.put(pathToFile, importedXsd);
			} else {
				wasLoadedPreviously = true;

				repeatedXsdBO++;
			}

			// The list is created only when at least one import passes the namespace filter.
			if (xsd.ImportedXsds == null) {
				xsd.ImportedXsds = new ArrayList<>();
			}

			// This is checked before recursing, so in this pass errors found deeper in the
			// imported schema's own imports do not reach this schema.
			if (importedXsd != null && importedXsd.HasError) {
				xsd.HasError = true;
			}

			if (importedXsd != null) {
				// Every schema that imports this path shares the same XsdBO instance.
				xsd.ImportedXsds.add(importedXsd);

				if (!wasLoadedPreviously) {
					handleImports(importedXsd, loadAllLinkBases);
				}
			}
		}
	}

	/**
	 * Counts cache hits in handleImports, loadTaxonomy calls, and loadTaxonomy calls for a path
	 * already in the cache.
	 */
	private int repeatedXsdBO = 0;
	private int taxonomyCount = 0;
	private int taxonomyRepeatCount = 0;

	/**
	 * Reads one schema and its linkbases into a new XsdBO. A FileNotFoundException is only logged
	 * and the error flag stays unset. Any other exception sets HasError and puts its message in
	 * XsdErrors.FileInvalid. Loading stops at the first failure, so the result holds only the
	 * linkbases read before it.
	 */
	public XsdBO loadTaxonomy(String actualPath, boolean loadAllLinkBases) {
		taxonomyCount++;
		XsdBO xsd = new XsdBO();

		if (importsLoadedURLs.get(actualPath) != null)
			taxonomyRepeatCount++;

		try {
			String xsdFileName = FilenameUtils.getName(actualPath);
			String xsdPath = getActualPath(actualPath);

			Object cachedXsd = null;

			if (cachedXsd == null) {
				XsdReader reader = new XsdReader(this);

				xsd = reader.readSchema(xsdPath, actualPath);
				// ActualSchemaPath keeps the resolved path; XsdName keeps only the file name.
				xsd.ActualSchemaPath = xsdPath;
				xsd.XsdName = xsdFileName;
			} else {
				xsd = (XsdBO) cachedXsd;
				xsd.ActualSchemaPath = xsdPath;
			}

			List<String> presLinPath = new ArrayList<>();
			List<String> calcLinPath = new ArrayList<>();
			List<String> defLinPath = new ArrayList<>();
			List<String> labLinPath = new ArrayList<>();
			List<String> formulaLinPath = new ArrayList<>();
			List<String> refLinPath = new ArrayList<>();

			// Each href is resolved against this schema's path, then again against the root, which
			// decodes it once more and checks that it exists. A missing file throws, and the catch
			// below handles it.
			for (LinkBaseRefBO linkRef : xsd.LinkbaseRefs) {

				//TODO кажется что здесь нужно разобраться правильно ли указываем первым файлом путь к таксономии (вроде нет)
				String linkbasePath = getActualPath(linkRef.Href, actualPath);

				if (linkbasePath == null || linkbasePath.length() == 0) {
					continue;
				}

				if (linkRef.LinkBaseType == LinkBaseType.calculationLink) {
					calcLinPath.add(getActualPath(linkbasePath));

				} else if (linkRef.LinkBaseType == LinkBaseType.definitionLink) {
					defLinPath.add(getActualPath(linkbasePath));

				} else if (linkRef.LinkBaseType == LinkBaseType.labelLink) {
					labLinPath.add(getActualPath(linkbasePath));

				} else if (linkRef.LinkBaseType == LinkBaseType.presentationLink) {
					presLinPath.add(getActualPath(linkbasePath));

				} else if (linkRef.LinkBaseType == LinkBaseType.referenceLink) {
					refLinPath.add(getActualPath(linkbasePath));

				} else if (linkRef.LinkBaseType == LinkBaseType.formulaLink) {
					formulaLinPath.add(getActualPath(linkbasePath));

				}
			}


			PresentationLinkbaseBO prlbo;
			DefinitonLinkbaseBO deflbo;
			LabelLinkbaseBO lablbo;
			String filename = "";
			String[] pathParts = null;

			// Presentation and definition linkbases are read only when loadAllLinkBases is true;
			// label and formula linkbases are always read.
			if (loadAllLinkBases) {
				for (String presPath : presLinPath) {
					// Splits on either separator. Paths with more than two parts get the parent
					// folder as a prefix: tax/form/pres.xml becomes form_pres.xml, while
					// form/pres.xml stays pres.xml.
					pathParts = presPath.split("[\\\\/]");
					filename = pathParts[pathParts.length - 1];
					if (pathParts.length > 2) {
						filename = pathParts[pathParts.length - 2] + "_" + filename;
					}

					prlbo = ReadPresentationLinkbase(presPath);
					prlbo.LinkBaseName = filename;
					xsd.PresLink.add(prlbo);
				}


				for (String defPath : defLinPath) {
					pathParts = defPath.split("[\\\\/]");
					filename = pathParts[pathParts.length - 1];
					deflbo = ReadDefinitionLinkbase(defPath);
					deflbo.LinkBaseName = filename;
					xsd.DefLink.add(deflbo);
				}
			}

			for (String labPath : labLinPath) {
				pathParts = labPath.split("[\\\\/]");
				filename = pathParts[pathParts.length - 1];
				lablbo = readLabelLinkbase(labPath);
				lablbo.LinkBaseName = filename;
				xsd.LabLink.add(lablbo);
			}

			for (String formulaPath : formulaLinPath) {
				pathParts = formulaPath.split("[\\\\/]");
				filename = pathParts[pathParts.length - 1];
				// A null result from create skips the file.
				FormulaLinkbase formulaLinkbase = FormulaLinkbase.create(this, formulaPath);
				if (formulaLinkbase == null) {
					continue;
				}
				xsd.formulaLinkBase.add(formulaLinkbase);
			}

		} catch (FileNotFoundException fex) {
			ServiceHelper.getLoggerService().error(fex);
		} catch (Exception ex) {
			if (xsd != null) {
				xsd.HasError = true;
				xsd.XsdErrors = new XsdError();
				xsd.XsdErrors.FileInvalid = ex.getMessage();
			}

			ServiceHelper.getLoggerService().error(ex);
		}

		return xsd;
	}

	/**
	 * @param taxonomyPath  путь к таксономии (как правило head.xsd) http://www.cbr.ru/xbrl/bss/2013-08-19//dict/acc или C:\XBRL\bss\2013-08-19\dict\acc|
	 * @param relativePath путь к файлу относительно таксономии (например ../movement/balance.xsd или common/balance.xsd)
	 * @return абсолютный путь к файлу
	 * @throws Exception если путь не удаётся разобрать как URI
	 */
	private String getPathForFile(String taxonomyPath, String relativePath)
			throws Exception {
		if (relativePath.startsWith("http"))
			return relativePath;

		if (taxonomyPath == null) {
			return relativePath;
		}

		URI url;

		if (taxonomyPath.startsWith("http")) {
			url = new URI(taxonomyPath);
			url = url.resolve(new URI(relativePath));

			return url.toString();
		}

		if (!taxonomyPath.startsWith("file:/")) {
			url = new File(taxonomyPath).toURI();
		} else {
			url = new URI(taxonomyPath);
		}

		url = url.resolve(new URI(relativePath));

		if (url.toString().indexOf("workspace") != -1) {
			try {
				throw new Exception("fff");
			} catch (Exception e) {
				ServiceHelper.getLoggerService().error(e);
				System.exit(1);
			}
		}

		return url.toString();
	}

	/**
	 * The base is the absolute folder in folder mode, or the in-archive prefix in archive mode.
	 */
	private String getActualPath(String filePath) {
		return getActualPath(filePath, this.pathToTaxonomy);
	}

	/**
	 * Decodes first, so %20 and '+' become spaces. http addresses are mapped locally; anything
	 * else is joined to baseAddress's directory, so tax/form/f.xsd with ../dict/d.xsd gives
	 * tax/dict/d.xsd. A missing file or entry throws, and the message ends with the path tried.
	 */
	private String getActualPath(String filePath, String baseAddress) {
		String localFile = null;
		try {
			localFile = URLDecoder.decode(filePath, StandardCharsets.UTF_8.toString());
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException(e.getMessage());
		}
		if (localFile.startsWith("http")) {
			return changeHttpAddressesToLocal(localFile);
		}

		String baseDir = FilenameUtils.getFullPathNoEndSeparator(baseAddress);
		String fileName = null;

		if (this.isFolder) {
			fileName = FilenameUtils.concat(baseDir, localFile);
			if (!(new File(fileName)).exists()) {
				throw new RuntimeException(resourceBundle.getString("TaxonomyReader.error2") + fileName);
			}
		} else {
			// A path that already starts with the base, such as tax/dict/d.xsd against tax, is
			// kept as is so the prefix is not doubled. Output from concat is converted back to '/'
			// because entry names use it.
			localFile = localFile.replace("\\", "/");
			if (localFile.startsWith(baseDir)) {
				fileName = localFile;
			} else {
				fileName = FilenameUtils.concat(baseDir, localFile);
			}
			fileName = fileName.replace("\\", "/");
			if (taxonomyZipFile.getZipFile().getEntry(fileName) == null) {
				throw new RuntimeException(resourceBundle.getString("TaxonomyReader.error2") + fileName);
			}
		}
		return fileName;

	}

	class MetaDataHandler extends DefaultHandler {
		String metaInfoCatalogPath;

		public MetaDataHandler(String metaInfoCatalogPath) {
			this.metaInfoCatalogPath = metaInfoCatalogPath;
		}

		@Override
		public void startElement(String uri,
								 String localName,
								 String qName,
								 Attributes attributes) throws SAXException {
			if ("rewriteURI".equals(qName)) {
				String rewriteTo = attributes.getValue("rewritePrefix");
				Path rewriteToPath = Paths.get(metaInfoCatalogPath).getParent();
				while (rewriteTo.contains("../")) {
					rewriteToPath = rewriteToPath.getParent();
					rewriteTo = rewriteTo.substring(3);
				}
				String rewriteToPathFinal = Paths.get(rewriteToPath.toString(), rewriteTo).toString();
				// The path is stored with backslashes and a trailing backslash on every platform.
				rewriteToPathFinal = rewriteToPathFinal.replace("/", "\\");
				if (!rewriteToPathFinal.endsWith("\\")) {
					rewriteToPathFinal = rewriteToPathFinal + "\\";
				}

				// A repeated uriStartString overwrites the earlier mapping.
				_metaInfoList.put(attributes.getValue("uriStartString"), rewriteToPathFinal);
			}
		}
	}

	/**
	 * Wraps any failure with the method name and the path and keeps the cause, so FileInvalid in
	 * loadTaxonomy shows which linkbase failed.
	 */
	public DefinitonLinkbaseBO ReadDefinitionLinkbase(String defLinPath) throws Exception {
		try {
			DefinitonLinkbaseXmlReader reader = new DefinitonLinkbaseXmlReader(this, defLinPath);

			return reader.readDefinitionLinkbase();
		} catch (Exception ex) {
			throw new Exception("ReadDefinitionLinkbase " + defLinPath, ex);
		}
	}

	public LabelLinkbaseBO readLabelLinkbase(String labLinPath) throws Exception {
		try {
			LabelLinkbaseXmlReader reader = new LabelLinkbaseXmlReader(this, labLinPath);

			return reader.ReadLabelLinkbase();
		} catch (Exception ex) {
			throw new Exception("ReadLabelLinkbase " + labLinPath, ex);
		}
	}

	public PresentationLinkbaseBO ReadPresentationLinkbase(String presLinPath) throws Exception {
		try {
			PresentationLinkbaseXmlReader reader = new PresentationLinkbaseXmlReader(this, presLinPath);

			return reader.ReadPresentationLinkbase();
		} catch (Exception ex) {
			throw new Exception("ReadPresentationLinkbase " + presLinPath, ex);
		}
	}

	/**
	 * In folder mode this opens a plain file stream. In archive mode it opens the named entry,
	 * converting separators to '/', and only while the archive is open. The caller closes the
	 * stream.
	 */
	public InputStream openInputStream(String fileName) throws IOException {
		if (this.isFolder) {
			return new FileInputStream(fileName);
		}

		fileName = fileName.replace("\\", "/");
		return taxonomyZipFile.getZipFile().getInputStream(taxonomyZipFile.getZipFile().getEntry(fileName));
	}
}
