/*
 * Reads one definition linkbase XML file and turns its links, arcs and locators into a tree of
 * hypercubes, dimensions, domains and primary elements. readDefinitionLinkbase clears state left
 * by a previous read, then FillMembers runs a SAX parse in which the inner Handler sends each
 * accepted element to a Fill method. Each Fill method stores the record in a flat map under a
 * sequential index and adds that index to hash-keyed lookup maps. BuildDefinitionLinkbaseObject
 * then walks each link, uses those lookups to find candidate arcs and locators, and recurses
 * through domain-member arcs. The parse depends on element order: _currentDefinitionLink_Id is set
 * when a definitionLink opens and is stamped onto every arc and locator read after it.
 */
package ru.dalvibex.xbrlcsvvalidator.service.taxonomyreader.reader.controller;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Stack;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

import ru.dalvibex.xbrlcsvvalidator.service.ServiceHelper;
import ru.dalvibex.xbrlcsvvalidator.service.taxonomyreader.reader.TaxonomyReader;
import ru.dalvibex.xbrlcsvvalidator.service.taxonomyreader.reader.model.data.ArcRole;
import ru.dalvibex.xbrlcsvvalidator.service.taxonomyreader.reader.model.data.ContextElement;
import ru.dalvibex.xbrlcsvvalidator.service.taxonomyreader.reader.model.data.DefinitionLinkBO;
import ru.dalvibex.xbrlcsvvalidator.service.taxonomyreader.reader.model.data.DefinitonLinkbaseBO;
import ru.dalvibex.xbrlcsvvalidator.service.taxonomyreader.reader.model.data.HycDimension;
import ru.dalvibex.xbrlcsvvalidator.service.taxonomyreader.reader.model.data.HycDomain;
import ru.dalvibex.xbrlcsvvalidator.service.taxonomyreader.reader.model.data.HycElement;
import ru.dalvibex.xbrlcsvvalidator.service.taxonomyreader.reader.model.data.HyperCubeBO;
import ru.dalvibex.xbrlcsvvalidator.service.taxonomyreader.reader.model.xml.DefinitionArc;
import ru.dalvibex.xbrlcsvvalidator.service.taxonomyreader.reader.model.xml.DefinitionLink;
import ru.dalvibex.xbrlcsvvalidator.service.taxonomyreader.reader.model.xml.Locator;
import ru.dalvibex.xbrlcsvvalidator.service.taxonomyreader.reader.model.xml.RoleRef;

/**
 * Обеспечивает чтение файла таксономии с типом definitionLinkbase
 *
 */
public class DefinitonLinkbaseXmlReader extends LinkbaseXmlReaderBase {

	/**
	 * Standard XBRL Dimensions arc role URIs. They are used as parts of lookup keys and again as
	 * exact-match filters on each arc's ArcRole.
	 */
	private final String ARC_ROLE_HYPERCUBE_DIMENSION_STRING = "http://xbrl.org/int/dim/arcrole/hypercube-dimension";
	private final String ARC_ROLE_DIMENSION_DOMAIN_STRING = "http://xbrl.org/int/dim/arcrole/dimension-domain";
	private final String ARC_ROLE_DOMAIN_MEMBER_STRING = "http://xbrl.org/int/dim/arcrole/domain-member";
	private final String ARC_ROLE_DIMENSION_DEFAULT_STRING = "http://xbrl.org/int/dim/arcrole/dimension-default";
	
	/**
	 * Compared with each arc's type attribute in CheckDefinitionArcId_TypeArcRole, so only arcs
	 * whose type equals this value take part in the fallback cube search.
	 */
	private final String TYPE_DA_ARC_STRING = "arc";
	
	/**
	 * Primary stores. Each Fill method uses the map's current size as the new key, so keys run 0,
	 * 1, 2… in document order until ReInitMembers clears them.
	 */
	private HashMap<Integer, DefinitionLink> _definitionLinks = new HashMap<Integer, DefinitionLink>();
	private HashMap<Integer, DefinitionArc> _definitionArcs = new HashMap<Integer, DefinitionArc>();
	private HashMap<Integer, Locator> _locators = new HashMap<Integer, Locator>();
	private HashMap<Integer, RoleRef> _roleRefs = new HashMap<Integer, RoleRef>();
	
	/**
	 * Lookup maps from a HashCodeGenerator key to a list of arc indexes. Most callers treat a
	 * bucket only as candidates and re-check the real fields with the Find and Check helpers.
	 */
	private HashMap<Integer, List<Integer>> Keys_DefArcs_DefLinkId_Type_ArcRole = new HashMap<Integer, List<Integer>>();
	private HashMap<Integer, List<Integer>> Keys_DefArcs_DefLinkId_From_ArcRole = new HashMap<Integer, List<Integer>>();
	private HashMap<Integer, List<Integer>> Keys_DefArcs_DefLinkId_ArcRole = new HashMap<Integer, List<Integer>>();
	/**
	 * For each link, the indexes of its arcs that have a non-empty contextElement attribute.
	 * Whether this list is empty decides which branch BuildDefinitionLinkbaseObject takes for the
	 * link.
	 */
	private HashMap<Integer, List<Integer>> Keys_DefArcs_DefLinkId_ContextElement = new HashMap<Integer, List<Integer>>();

	/**
	 * Locator indexes keyed by link id plus label. The next map keys them by link id alone and is
	 * used for the href suffix searches.
	 */
	private HashMap<Integer, List<Integer>> Keys_Locs_DefLinkId_Label = new HashMap<Integer, List<Integer>>();
	private HashMap<Integer, List<Integer>> Keys_Locs_DefLinkId = new HashMap<Integer, List<Integer>>();
	
	/**
	 * RoleRef indexes keyed by roleURI only, because roleRefs are read from the linkbase level and
	 * not from inside a link.
	 */
	private HashMap<Integer, List<Integer>> Keys_RoleRefs_RoleURI = new HashMap<Integer, List<Integer>>();
	
	/**
	 * Used to open the file, to derive the result's Href file name, and as the base argument to
	 * every taxonomyReader.getHref call.
	 */
	private String _definitionLinkPath = "";
	/**
	 * False until the first read, so the first call skips clearing; each later call clears the
	 * maps before parsing again.
	 */
	private boolean _needReInit = false;
	/**
	 * Index of the definitionLink currently open during the parse, starting at 0.
	 */
	private int _currentDefinitionLink_Id = 0;
	
	/**
	 * Returns the first candidate whose parent link and label both equal the arguments, or null.
	 * Setting the variable back to null after each miss keeps a non-matching last candidate from
	 * being returned. An empty list gives null.
	 */
	private Locator FindLocator(List<Integer> locatorIds, int definitionLinkId, String label) {
		Locator locator = null;
		for(int i = 0; i < locatorIds.size(); i++) {
			locator = _locators.get(locatorIds.get(i));
			if (locator.Parent_Id == definitionLinkId && locator.Label.equals(label)) {
				break;
			}
			locator = null;
		}
		return locator;
	}
	
	/**
	 * Matches on RoleURI alone and returns the first hit, or null if the list is empty or nothing
	 * matches.
	 */
	private RoleRef FindRoleRef(List<Integer> roleRefIds, String roleURI) {
		RoleRef roleRef = null;
		for(int i = 0; i < roleRefIds.size(); i++) {
			roleRef = _roleRefs.get(roleRefIds.get(i));
			if (roleRef.RoleURI.equals(roleURI)) {
				break;
			}
			roleRef = null;
		}
		return roleRef;
	}
	
	/**
	 * Collects every locator in the link whose Href ends with the given string. For example, the
	 * argument "a.xsd#x" matches the Hrefs "a.xsd#x" and "dir/a.xsd#x", so one concept reached
	 * under several labels yields several locators.
	 */
	private List<Locator> FindLocators_LikeHref(List<Integer> locatorIds, int definitionLinkId, String href) {
		List<Locator> locators = new ArrayList<Locator>();
		for(int i = 0; i < locatorIds.size(); i++) {
			Locator locator = _locators.get(locatorIds.get(i));
			if (locator.Parent_Id == definitionLinkId && locator.Href.endsWith(href)) {
				locators.add(locator);
			}
		}
		return locators;
	}
	
	/**
	 * Returns the arc objects of the link with exactly this from label and arc role. The list
	 * keeps candidate order and is empty when nothing matches.
	 */
	private List<DefinitionArc> FindDefinitionArcs(List<Integer> defArcIds, int definitionLinkId, String from, String arcRole) {
		List<DefinitionArc> definitionArcs = new ArrayList<DefinitionArc>();
		for(int i = 0; i < defArcIds.size(); i++) {
			DefinitionArc definitionArc = _definitionArcs.get(defArcIds.get(i));
			if (definitionArc.DefinitionLink_Id == definitionLinkId && definitionArc.From.equals(from) && definitionArc.ArcRole.equals(arcRole)) {
				definitionArcs.add(definitionArc);
			}			
		}
		return definitionArcs;
	}
	
	/**
	 * Same kind of filter as the Find methods, but matches on type and arc role and returns arc
	 * indexes rather than objects, because DefineCube works with indexes.
	 */
	private List<Integer> CheckDefinitionArcId_TypeArcRole(List<Integer> defArcIds, int definitionLinkId, String type, String arcRole) {
		List<Integer> checkedDefArcIds = new ArrayList<Integer>();
		int id = 0;
		for(int i = 0; i < defArcIds.size(); i++) {
			id = defArcIds.get(i);
			DefinitionArc definitionArc = _definitionArcs.get(id);
			if (definitionArc.DefinitionLink_Id == definitionLinkId && definitionArc.Type.equals(type) && definitionArc.ArcRole.equals(arcRole)) {
				checkedDefArcIds.add(id);
			}			
		}
		return checkedDefArcIds;
	}
	
	/**
	 * Returns indexes of the link's arcs with this from label and arc role; used to collect
	 * hypercube-dimension arcs starting at a given hypercube label.
	 */
	private List<Integer> CheckDefinitionArcId_FromArcRole(List<Integer> defArcIds, int definitionLinkId, String from, String arcRole) {
		List<Integer> checkedDefArcIds = new ArrayList<Integer>();
		int id = 0;
		for(int i = 0; i < defArcIds.size(); i++) {
			id = defArcIds.get(i);
			DefinitionArc definitionArc = _definitionArcs.get(id);
			if (definitionArc.DefinitionLink_Id == definitionLinkId && definitionArc.From.equals(from) && definitionArc.ArcRole.equals(arcRole)) {
				checkedDefArcIds.add(id);
			}			
		}
		return checkedDefArcIds;
	}
	
	/**
	 * Создает экземпляр класса DefinitionLinkbaseXmlReader
	 * 
	 * @param TaxonomyReader taxonomyReader Корневой класс-документ таксономии 
	 * @param String definitionLinkPath  Путь к файлу таксономии с типом definitionlink
	 * @throws Exception definitionLinkPath не задан
	 */	
	public DefinitonLinkbaseXmlReader(TaxonomyReader taxonomyReader, String definitionLinkPath) throws Exception {
		// The base constructor receives the taxonomy reader whose openInputStream and getHref
		// methods this class calls through taxonomyReader.
		super(taxonomyReader);
		
		// A null or empty path is rejected here, so every later step can rely on
		// _definitionLinkPath being set.
		if (definitionLinkPath == null || definitionLinkPath.length() == 0) {
			throw new Exception("definitionLinkPath is null");
		} else {
			_definitionLinkPath = definitionLinkPath;
		}
	}
	
	/**
	 * Выполняет чтение файла таксонимии с типом definitionLinkbase и завершачет выполнение
	 * 
	 * @return DefinitonLinkbaseBO Контейнер, содержащий данные о гиперкубах файла таксономии
	 */	
	public DefinitonLinkbaseBO readDefinitionLinkbase() {
		// Only a repeat call clears state. The flag is set before parsing, so even a parse that
		// fails part-way is cleared on the next call.
		if (_needReInit) {
			ReInitMembers();
		}
		_needReInit = true;
		
		// FillMembers logs parse errors and does not rethrow them. A broken file therefore still
		// yields a result holding whatever was read before the error, possibly only the Href.
		FillMembers();
			
		return BuildDefinitionLinkbaseObject();
	}
	
	/**
	 * Builds one DefinitionLinkBO per definitionLink that has a matching roleRef. List order
	 * follows HashMap iteration over the link ids, not a guaranteed document order.
	 */
	private DefinitonLinkbaseBO BuildDefinitionLinkbaseObject() {
		DefinitonLinkbaseBO definitonLinkbaseBO = new DefinitonLinkbaseBO();
		definitonLinkbaseBO.DefinitionLinks = new ArrayList<DefinitionLinkBO>();
		// Splits on both slash and backslash and keeps the last part. For example,
		// "tax\def\x-def.xml" gives "x-def.xml"; a path with no separator is kept whole.
		String[] spl = _definitionLinkPath.split("[\\\\/]");
		definitonLinkbaseBO.Href = spl[spl.length - 1];
		
		if(_definitionLinks.size() > 0) {
			RoleRef roleRef = null;
			DefinitionLinkBO definitionLinkBO = null;
			for (Map.Entry<Integer, DefinitionLink> definitionLinkEntry : _definitionLinks.entrySet()) {
				DefinitionLink definitionLink = definitionLinkEntry.getValue();
				Integer definitionLinkId = definitionLinkEntry.getKey();
				
				int findKey = HashCodeGenerator.GetHashFromString(definitionLink.Role);
				// A link whose role has no roleRef with the same roleURI is skipped entirely and
				// adds nothing to DefinitionLinks.
				roleRef = FindRoleRef(GetFilteredIds(Keys_RoleRefs_RoleURI, findKey), definitionLink.Role);
				if (roleRef == null) {
					continue;
				}
				
				definitionLinkBO = new DefinitionLinkBO();
				definitionLinkBO.ExtendedLinkRole = definitionLink.Role;
				definitionLinkBO.Href = roleRef.Href;
				
				List<HyperCubeBO> hypercubes= new ArrayList<HyperCubeBO>();
				findKey = HashCodeGenerator.GetHashFromInt(definitionLinkId);
				List<Integer> findedDefArcIds = GetFilteredIds(Keys_DefArcs_DefLinkId_ContextElement, findKey);

				// With no contextElement arcs, the link is treated as the target of some other
				// link's arc: the cube's TargetRole is the link's own role. Its content is then
				// searched by arc role in this order: hypercube-dimension, then dimension-domain,
				// then domain-member.
				if (findedDefArcIds.size() == 0) {
					HyperCubeBO hyperCubeBO = new HyperCubeBO();
					hyperCubeBO.TargetRole = definitionLinkBO.ExtendedLinkRole;
					
					// Hash lookup narrows the candidates, and CheckDefinitionArcId_TypeArcRole
					// then keeps only arcs whose link, type and arc role really match.
					findKey = HashCodeGenerator.GetHashFromComplex(definitionLinkId, TYPE_DA_ARC_STRING, ARC_ROLE_HYPERCUBE_DIMENSION_STRING);
					List<Integer> findedIds = CheckDefinitionArcId_TypeArcRole(GetFilteredIds(Keys_DefArcs_DefLinkId_Type_ArcRole, findKey), definitionLinkId, TYPE_DA_ARC_STRING, ARC_ROLE_HYPERCUBE_DIMENSION_STRING);
					if (findedIds.size() == 0) {
						findKey = HashCodeGenerator.GetHashFromComplex(definitionLinkId, TYPE_DA_ARC_STRING, ARC_ROLE_DIMENSION_DOMAIN_STRING);
						findedIds = CheckDefinitionArcId_TypeArcRole(GetFilteredIds(Keys_DefArcs_DefLinkId_Type_ArcRole, findKey), definitionLinkId, TYPE_DA_ARC_STRING, ARC_ROLE_DIMENSION_DOMAIN_STRING);
						
						// With only dimension-domain arcs, a single dimension is built from the
						// From label of the first such arc. No primary element is filled in this
						// case.
						if (findedIds.size() > 0) {
							HycDimension hycDimension = new HycDimension();
							hycDimension.Dimension_Label = _definitionArcs.get(findedIds.get(0)).From;
							FillDomainsForDimension(definitionLinkId, hycDimension);													
							hyperCubeBO.Dimensions = new ArrayList<HycDimension>();
							hyperCubeBO.Dimensions.add(hycDimension);
							hypercubes.add(hyperCubeBO);													
						} else {
							findKey = HashCodeGenerator.GetHashFromComplex(definitionLinkId, TYPE_DA_ARC_STRING, ARC_ROLE_DOMAIN_MEMBER_STRING);
							findedIds = CheckDefinitionArcId_TypeArcRole(GetFilteredIds(Keys_DefArcs_DefLinkId_Type_ArcRole, findKey), definitionLinkId, TYPE_DA_ARC_STRING, ARC_ROLE_DOMAIN_MEMBER_STRING);
							
							// Runs even when findedIds is empty, so a cube with an empty
							// Dimensions list is still added. GetDimensions treats the To label of
							// each domain-member arc as a dimension label.
							DefineCube(definitionLinkId, hypercubes, hyperCubeBO, findedIds);	
						}
					} else {
						// Hypercube-dimension arcs were found, so each one's To label becomes a
						// dimension of the cube.
						DefineCube(definitionLinkId, hypercubes, hyperCubeBO, findedIds);
					}
				} else if(findedDefArcIds.size() > 0) {
					
					// Each non-prohibited arc with a contextElement, such as an all or notAll arc,
					// produces at most one cube. Its From label is the primary item and its To
					// label is the hypercube.
					for (Integer arcId : findedDefArcIds) {
						
						DefinitionArc definitionArc = _definitionArcs.get(arcId);
						if ("prohibit".equals(definitionArc.Use)) {
							continue;
						}
						Locator locator = null;
						List<Integer> locFindedIds = null;
						
						HyperCubeBO hyperCubeBO = new HyperCubeBO();
						hyperCubeBO.HypercubeDefinedOn = definitionArc.From;
						
						// Resolves the primary item's locator only to fill HypercubeDefinedOnHref.
						// If no locator is found, that field is left unset and the cube is still
						// built.
						findKey = HashCodeGenerator.GetHashFromComplex(definitionLinkId, definitionArc.From);
						locFindedIds = GetFilteredIds(Keys_Locs_DefLinkId_Label, findKey);
						locator = FindLocator(locFindedIds, definitionLinkId, definitionArc.From);
						if (locator != null) {
							hyperCubeBO.HypercubeDefinedOnHref = taxonomyReader.getHref(locator.Href, _definitionLinkPath);
						}
						
						findKey = HashCodeGenerator.GetHashFromComplex(definitionLinkId, definitionArc.To);
						locFindedIds = GetFilteredIds(Keys_Locs_DefLinkId_Label, findKey);
						locator = FindLocator(locFindedIds, definitionLinkId, definitionArc.To);

						// The cube is kept only when the arc's To label resolves to a locator in
						// the same link; otherwise the arc adds nothing.
						if (locator != null) {
							hyperCubeBO.Hypercube_Label = definitionArc.To;
							hyperCubeBO.TargetRoleRef = definitionArc.TargetRole;
							hyperCubeBO.Hypercube_Href = taxonomyReader.getHref(locator.Href, _definitionLinkPath);
							hyperCubeBO.Hypercube_Title = locator.Title;
							
							ContextElement ce = null;
							// Any exception from valueOf, for example when the attribute has no
							// matching constant, is swallowed and leaves ContextElement null
							// instead of stopping the build.
							try {
								ce = ContextElement.valueOf(definitionArc.ContextElement);
							} catch (Exception exeption) {								
							}
							hyperCubeBO.ContextElement = ce;
							hyperCubeBO.ArcRole = ArcRole.fromString(definitionArc.ArcRole);
							
							findKey = HashCodeGenerator.GetHashFromInt(definitionLinkId);
							// Finds every locator in the link whose Href ends with the hypercube's
							// resolved href. Dimensions hung off a different label for the same
							// hypercube concept are then gathered as well.
							List<Locator> locators = FindLocators_LikeHref(GetFilteredIds(Keys_Locs_DefLinkId, findKey), definitionLinkId, hyperCubeBO.Hypercube_Href);

							if(locators.size() > 0) {
								List<Integer> defArcIds = new ArrayList<Integer>();
								for (int locatorIndex = 0; locatorIndex < locators.size(); locatorIndex++) {
									locator = locators.get(locatorIndex);
									
									// Collects hypercube-dimension arcs from each of those labels
									// into defArcIds. The contains check keeps an arc from being
									// added twice when two locators lead to it.
									findKey = HashCodeGenerator.GetHashFromComplex(definitionLinkId, locator.Label, ARC_ROLE_HYPERCUBE_DIMENSION_STRING);
									List<Integer> findingDefArcIds = CheckDefinitionArcId_FromArcRole(GetFilteredIds(Keys_DefArcs_DefLinkId_From_ArcRole, findKey), definitionLinkId, locator.Label, ARC_ROLE_HYPERCUBE_DIMENSION_STRING);
									if (findingDefArcIds.size() > 0) {
										for (int arcIndex = 0; arcIndex < findingDefArcIds.size(); arcIndex++) {
											if (!defArcIds.contains(findingDefArcIds.get(arcIndex))) {
												defArcIds.add(findingDefArcIds.get(arcIndex));
											}
										}
									}	
								}
								// The cube is added only when at least one locator matched the
								// href suffix; with none, this arc produces no cube.
								DefineCube(definitionLinkId, hypercubes, hyperCubeBO, defArcIds);								
							}
						}
					}	
				}
				
				definitionLinkBO.HyperCubes = hypercubes;
				
				// Dimension-default arcs of the link are looked up by hash alone, and the bucket
				// is used without the field re-check done elsewhere.
				findKey = HashCodeGenerator.GetHashFromComplex(definitionLinkId, ARC_ROLE_DIMENSION_DEFAULT_STRING);
				List<Integer> findedIds = GetFilteredIds(Keys_DefArcs_DefLinkId_ArcRole, findKey);
				if (findedIds.size() > 0) {
					// DefaultDimensions stays null for links that have no dimension-default arcs.
					if (definitionLinkBO.DefaultDimensions == null) {
						definitionLinkBO.DefaultDimensions = new ArrayList<HycDimension>();
					}
					
					for (Integer arcId : findedIds) {
						
						DefinitionArc definitionArc = _definitionArcs.get(arcId);
						if ("prohibit".equals(definitionArc.Use)) {
							continue;
						}
						// The arc's From label is the dimension. Its href and title come from the
						// first locator in the bucket for that label, if there is one.
						HycDimension hycDimension = new HycDimension();
						hycDimension.Dimension_Label = definitionArc.From;
						findKey = HashCodeGenerator.GetHashFromComplex(definitionLinkId, definitionArc.From);
						List<Integer> locFindedIds = GetFilteredIds(Keys_Locs_DefLinkId_Label, findKey);
						if(locFindedIds.size() > 0) {
							Locator loc = _locators.get(locFindedIds.get(0));
							hycDimension.Href = taxonomyReader.getHref(loc.Href, _definitionLinkPath);
							hycDimension.Dimension_Title = loc.Title;
						}
						// The default member, the arc's To label, becomes the dimension's only
						// domain. Its raw locator href is kept in Initial_Domain_Href next to the
						// resolved Href.
						HycDomain hycDomain = new HycDomain();
						hycDomain.Domain_Label = definitionArc.To;
						findKey = HashCodeGenerator.GetHashFromComplex(definitionLinkId, definitionArc.To);
						locFindedIds = GetFilteredIds(Keys_Locs_DefLinkId_Label, findKey);
						if(locFindedIds.size() > 0) {
							Locator loc = _locators.get(locFindedIds.get(0));
							hycDomain.Initial_Domain_Href = loc.Href;
							hycDomain.Href = taxonomyReader.getHref(loc.Href, _definitionLinkPath);
							hycDomain.Domain_Title = loc.Title;
						}

						hycDimension.Domains = new  ArrayList<HycDomain>();
						hycDimension.Domains.add(hycDomain);
						definitionLinkBO.DefaultDimensions.add(hycDimension);
					}
				}

				definitonLinkbaseBO.DefinitionLinks.add(definitionLinkBO);
			}
		}
		return definitonLinkbaseBO;
	}

	/**
	 * Fills dimensions first and the primary element second, then appends the cube to the caller's
	 * list. The cube is added even when both turn out empty.
	 */
	private void DefineCube(int definitionLinkId, List<HyperCubeBO> hypercubes, HyperCubeBO hyperCubeBO, List<Integer> defArcIndexes) {

		hyperCubeBO.Dimensions = GetDimensions(definitionLinkId, defArcIndexes);
		FillHycPrimaryElement(definitionLinkId, hyperCubeBO);
		hypercubes.add(hyperCubeBO);	
	}
	
	/**
	 * Sets HycPrimElement only when HypercubeDefinedOn resolves to a locator in the link, then
	 * builds that element's member tree below it.
	 */
	private void FillHycPrimaryElement(int definitionLinkId, HyperCubeBO hyperCubeBO ) {
		
		int findKey = HashCodeGenerator.GetHashFromComplex(definitionLinkId, hyperCubeBO.HypercubeDefinedOn);	
		Locator locator = FindLocator(GetFilteredIds(Keys_Locs_DefLinkId_Label, findKey), definitionLinkId, hyperCubeBO.HypercubeDefinedOn);
		
		if (locator != null) {
			HycElement hycElement = new HycElement();
			hycElement.Id_Label = hyperCubeBO.HypercubeDefinedOn;
			hycElement.Href = taxonomyReader.getHref(locator.Href, _definitionLinkPath);
			hycElement.Id_Title = locator.Title;
			hyperCubeBO.HycPrimElement = hycElement;
			
			FillHycElements(definitionLinkId, hycElement);
		}
	}
	
	/**
	 * Depth-first build of domain-member children. It starts from every locator whose Href ends
	 * with the element's resolved href, so children attached under any label for the same concept
	 * are included. A child is added only when its To label resolves to a locator.
	 */
	private void FillHycElements(int definitionLinkId, HycElement hycPrimeElement) {
		if (hycPrimeElement.Children == null) {
			hycPrimeElement.Children = new ArrayList<HycElement>();
		}
		
		int findKey = HashCodeGenerator.GetHashFromInt(definitionLinkId);
		List<Locator> locators = FindLocators_LikeHref(GetFilteredIds(Keys_Locs_DefLinkId, findKey), definitionLinkId, hycPrimeElement.Href);
		
		if(locators.size() > 0) {
			for (int i = 0; i < locators.size(); i++) {
				Locator locatorFrom = locators.get(i);
	
				findKey = HashCodeGenerator.GetHashFromComplex(definitionLinkId, locatorFrom.Label, ARC_ROLE_DOMAIN_MEMBER_STRING);
				List<DefinitionArc> definitionArcs = FindDefinitionArcs(GetFilteredIds(Keys_DefArcs_DefLinkId_From_ArcRole, findKey), definitionLinkId, locatorFrom.Label, ARC_ROLE_DOMAIN_MEMBER_STRING);
				
				if(definitionArcs.size() > 0) {
					for (int j = 0; j < definitionArcs.size(); j++) {
						DefinitionArc definitionArc = definitionArcs.get(j);
						if ("prohibit".equals(definitionArc.Use)) {
							continue;
						}
						findKey = HashCodeGenerator.GetHashFromComplex(definitionLinkId, definitionArc.To);
						List<Integer> locFindedIds = GetFilteredIds(Keys_Locs_DefLinkId_Label, findKey);
						Locator locatorTo = FindLocator(locFindedIds, definitionLinkId, definitionArc.To);
						
						if (locatorTo != null) {
							HycElement hycElement = new HycElement();
							hycElement.Id_Label = definitionArc.To;
							hycElement.Href = taxonomyReader.getHref(locatorTo.Href, _definitionLinkPath);
							hycElement.Id_Title = locatorTo.Title;
							hycElement.Use = definitionArc.Use;
							// Order parsing errors are swallowed. For example, "2.0" gives 2.0 on
							// the first try, while a missing attribute throws in both tries and
							// leaves Order at whatever HycElement holds by default.
							boolean isOk = false;
							try {
								hycElement.Order = Double.parseDouble(definitionArc.Order);
								isOk = true;
							} catch (Exception e) {
							}
							if (!isOk) {
								try {
									hycElement.Order = Double.parseDouble(definitionArc.Order.replace(".", ","));
								} catch (Exception e) {
								}
							}
							
							// The child is attached before recursing, so the tree is built from
							// the top down, in arc order.
							hycPrimeElement.Children.add(hycElement);
							
							FillHycElements(definitionLinkId, hycElement);
						}
					}
				}
			}
		}
	}
	
	/**
	 * Turns each given arc into a dimension when the arc belongs to the link, is not prohibited,
	 * and its To label resolves to a locator. ArcRole is set to Hypercube_Dimension whatever the
	 * arc's own role is. An empty input gives an empty list, not null.
	 */
	private List<HycDimension> GetDimensions(int definitionLinkId, List<Integer> defArcIndexes) {
		List<HycDimension> dimensions = new ArrayList<HycDimension>();
		
		if (defArcIndexes.size() > 0) {
			for (int i = 0; i < defArcIndexes.size(); i++) {
				DefinitionArc definitionArc = _definitionArcs.get(defArcIndexes.get(i));
				if (definitionArc.DefinitionLink_Id == definitionLinkId && !"prohibit".equals(definitionArc.Use)) {
					
					int findKey = HashCodeGenerator.GetHashFromComplex(definitionArc.DefinitionLink_Id, definitionArc.To);
					List<Integer> locatorFindedIds = GetFilteredIds(Keys_Locs_DefLinkId_Label, findKey);
					Locator locator = FindLocator(locatorFindedIds, definitionLinkId, definitionArc.To);
					
					if (locator != null) {
						HycDimension hycDimension = new HycDimension();
						
						hycDimension.TargetRoleRef = definitionArc.TargetRole;
						hycDimension.Dimension_Label = definitionArc.To;
						hycDimension.Href = taxonomyReader.getHref(locator.Href, _definitionLinkPath);
						hycDimension.Initial_Dimension_Href = locator.Href;
						hycDimension.Dimension_Title = locator.Title;
						hycDimension.ArcRole = ArcRole.Hypercube_Dimension;
						
						FillDomainsForDimension(definitionArc.DefinitionLink_Id, hycDimension);
						dimensions.add(hycDimension);
					}
				}
			}
		}
		return dimensions;
	}

	/**
	 * Adds one domain per non-prohibited dimension-domain arc leaving the dimension's label whose
	 * To label resolves, then fills each domain's member tree. Domains is created only if null, so
	 * entries added earlier are kept.
	 */
	private void FillDomainsForDimension(int definitionLinkId, HycDimension hycDimension) {
		if (hycDimension.Domains == null) {
			hycDimension.Domains = new ArrayList<HycDomain>();
		}
		
		int findKey = HashCodeGenerator.GetHashFromComplex(definitionLinkId, hycDimension.Dimension_Label, ARC_ROLE_DIMENSION_DOMAIN_STRING);
		List<DefinitionArc> definitionArcs = FindDefinitionArcs(GetFilteredIds(Keys_DefArcs_DefLinkId_From_ArcRole, findKey), definitionLinkId, hycDimension.Dimension_Label, ARC_ROLE_DIMENSION_DOMAIN_STRING);
		
		if(definitionArcs.size() > 0) {
			HycDomain hycDomain = null;
			for (int i = 0; i < definitionArcs.size(); i++) {
				DefinitionArc definitionArc = definitionArcs.get(i);
				if ("prohibit".equals(definitionArc.Use)) {
					continue;
				}
				findKey = HashCodeGenerator.GetHashFromComplex(definitionLinkId, definitionArc.To);
				Locator locator = FindLocator(GetFilteredIds(Keys_Locs_DefLinkId_Label, findKey),  definitionLinkId, definitionArc.To);
				
				if (locator != null) {
					hycDomain = new HycDomain();
					hycDomain.ArcRole = ArcRole.Dimension_Domain;
					hycDomain.Domain_Label = definitionArc.To;
					hycDomain.Initial_Domain_Href = locator.Href;
					hycDomain.Href = taxonomyReader.getHref(locator.Href, _definitionLinkPath);
					hycDomain.Domain_Title = locator.Title;
	
					hycDimension.Domains.add(hycDomain);
					FillHycDomains(definitionLinkId, hycDomain);
				}
			}
		}
	}
	
	/**
	 * Recursive domain-member descent that matches arcs by label only, unlike FillHycElements,
	 * which matches locators by href suffix. Each child that resolves is attached and then
	 * expanded.
	 */
	private void FillHycDomains(int definitionLinkId, HycDomain hycDomain) {
		if (hycDomain.ChildDomains == null) {
			hycDomain.ChildDomains = new ArrayList<HycDomain>();
		}
		int findKey = HashCodeGenerator.GetHashFromComplex(definitionLinkId, hycDomain.Domain_Label, ARC_ROLE_DOMAIN_MEMBER_STRING);
		
		List<DefinitionArc> definitionArcs = FindDefinitionArcs(GetFilteredIds(Keys_DefArcs_DefLinkId_From_ArcRole, findKey), definitionLinkId, hycDomain.Domain_Label, ARC_ROLE_DOMAIN_MEMBER_STRING);
		
		if(definitionArcs.size() > 0) {
			HycDomain childHycDomain = null;
			
			for (int i = 0; i < definitionArcs.size(); i++) {
				DefinitionArc definitionArc = definitionArcs.get(i);
				if ("prohibit".equals(definitionArc.Use)) {
					continue;
				}
				findKey = HashCodeGenerator.GetHashFromComplex(definitionLinkId, definitionArc.To);
				Locator locator = FindLocator(GetFilteredIds(Keys_Locs_DefLinkId_Label, findKey), definitionLinkId, definitionArc.To);
				
				if (locator != null) {
					childHycDomain = new HycDomain();
					childHycDomain.ArcRole = ArcRole.Domain_Member;
					childHycDomain.Domain_Label = definitionArc.To;
					
					childHycDomain.Initial_Domain_Href = locator.Href;
					childHycDomain.Href = taxonomyReader.getHref(locator.Href, _definitionLinkPath);
					childHycDomain.Domain_Title = locator.Title;
				
					hycDomain.ChildDomains.add(childHycDomain);
					FillHycDomains(definitionLinkId, childHycDomain);
				}
			}
		}
	}
	
	/**
	 * Namespace awareness is needed because Handler compares local names. The try-with-resources
	 * closes the stream after parsing, and any failure, including in parser setup, is logged
	 * rather than thrown.
	 */
	private void FillMembers() {
		Handler handler = new Handler();
		SAXParserFactory factory = SAXParserFactory.newInstance();
		SAXParser saxParser = null;
		try {
			factory.setNamespaceAware(true);
			// внешние сущности и DTD не загружаются
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			saxParser = factory.newSAXParser();
			try (InputStream fileInputStream = taxonomyReader.openInputStream(_definitionLinkPath)){
				saxParser.parse(fileInputStream, handler);
			} 
		} catch (Exception e) {
			ServiceHelper.getLoggerService().error(e);
		}
	}
	
	/**
	 * Keeps a stack of open element qNames, so each element is accepted only directly under the
	 * expected parent. definitionLink and roleRef must sit under a name ending in linkbase, and
	 * definitionArc and loc under a name ending in definitionLink. Suffix and case-insensitive
	 * checks let prefixed names such as link:linkbase match.
	 */
	class Handler extends DefaultHandler {
		Stack<String> elements = new Stack<String>();
		String elementName = "";
		
		public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {		
			if("definitionLink".equalsIgnoreCase(localName)) { 
			 	// peek needs a parent on the stack. If one of these four elements were the
			 	// document root, peek would throw EmptyStackException, which FillMembers would
			 	// log.
			 	elementName = elements.peek();
				// A definitionLink with no attributes is not recorded, so
				// _currentDefinitionLink_Id keeps its previous value for the arcs and locators
				// that follow.
				if (elementName.toUpperCase().endsWith("linkbase".toUpperCase()) && attributes.getLength() > 0) {
					FillDefinitionLinks(attributes);
 		 	 	}
			} else if("definitionArc".equalsIgnoreCase(localName)) {
			 	elementName = elements.peek();
				if (elementName.toUpperCase().endsWith("definitionLink".toUpperCase())) {
					FillDefinitionArcs(attributes);
 		 	 	}				
			} else if("loc".equalsIgnoreCase(localName)) {
			 	elementName = elements.peek();
				if (elementName.toUpperCase().endsWith("definitionLink".toUpperCase())) {
					FillLocators(attributes);
 		 	 	}
			} else if("roleRef".equalsIgnoreCase(localName)) {
			 	elementName = elements.peek();
				if (elementName.toUpperCase().endsWith("linkbase".toUpperCase())) {
					FillRoleRefs(attributes);
 		 	 	}
			}
			// Every element is pushed, including ignored ones, so peek in the next startElement
			// always sees the immediate parent.
			elements.push(qName);
		}
		
		public void endElement(String uri, String localName, String qName) throws SAXException {
			// Pops only when the closing name equals the top of the stack, which in well-formed
			// XML is the element just opened.
			elementName = elements.peek();
			if (qName.equals(elementName)) {
				elements.pop();
			}
		}
	}

	/**
	 * The new link id is the map's size before insertion; for example, the third link read gets id
	 * 2. Only the type and role attributes are kept.
	 */
	private void FillDefinitionLinks(Attributes attributes) {
		_currentDefinitionLink_Id = _definitionLinks.size();		
		DefinitionLink definitionLink = new DefinitionLink();
		for (int i = 0; i < attributes.getLength(); i ++) {
			if (attributes.getLocalName(i).equalsIgnoreCase("type")) {
				definitionLink.Type = attributes.getValue(i);
			} else if (attributes.getLocalName(i).equalsIgnoreCase("role")) {
				definitionLink.Role = attributes.getValue(i);
			}
		}		
		
		_definitionLinks.put(_currentDefinitionLink_Id, definitionLink);
	}
	
	/**
	 * Attributes are matched by local name, ignoring case, so a prefixed xlink:from and a plain
	 * from both fill From. Attributes with other names are ignored.
	 */
	private void FillDefinitionArcs(Attributes attributes) {
		DefinitionArc definitionArc = new DefinitionArc();
		int index = _definitionArcs.size();
		for (int i = 0; i < attributes.getLength(); i ++) {
			if (attributes.getLocalName(i).equalsIgnoreCase("type")) {
				definitionArc.Type = attributes.getValue(i);
			} else if (attributes.getLocalName(i).equalsIgnoreCase("arcrole")) {
				definitionArc.ArcRole = attributes.getValue(i);
			} else if (attributes.getLocalName(i).equalsIgnoreCase("from")) {
				definitionArc.From= attributes.getValue(i);
			} else if (attributes.getLocalName(i).equalsIgnoreCase("to")) {
				definitionArc.To = attributes.getValue(i);
			} else if (attributes.getLocalName(i).equalsIgnoreCase("title")) {
				definitionArc.Title = attributes.getValue(i);
			} else if (attributes.getLocalName(i).equalsIgnoreCase("order")) {
				definitionArc.Order = attributes.getValue(i);
			} else if (attributes.getLocalName(i).equalsIgnoreCase("contextelement")) {
				definitionArc.ContextElement = attributes.getValue(i);
				if (definitionArc.ContextElement != null && definitionArc.ContextElement.length() > 0) {
					// The arc is registered as a contextElement arc while its attributes are still
					// being read. This works because its index is fixed before the arc is stored.
					SetDefinitionArcsHasContextElement(index,_currentDefinitionLink_Id);
				}
			} else if (attributes.getLocalName(i).equalsIgnoreCase("closed")) {
				definitionArc.Closed = attributes.getValue(i);
			} else if (attributes.getLocalName(i).equalsIgnoreCase("targetRole")) {
				definitionArc.TargetRole = attributes.getValue(i);
			} else if (attributes.getLocalName(i).equalsIgnoreCase("use")) {
				definitionArc.Use = attributes.getValue(i);
			} else if (attributes.getLocalName(i).equalsIgnoreCase("priority")) {
				definitionArc.Priority = attributes.getValue(i);
			}
 		}	
		// The arc is stamped with the open link's id before it is stored and indexed, because
		// every later lookup filters arcs by DefinitionLink_Id.
		definitionArc.DefinitionLink_Id = _currentDefinitionLink_Id;
		_definitionArcs.put(index, definitionArc);
		SetDefinitionArcsSearchKeys(index, definitionArc, _currentDefinitionLink_Id);
	}
	
	/**
	 * Registers the arc under three keys: link plus type plus arc role, link plus from plus arc
	 * role, and link plus arc role. Each matches one kind of lookup in the build phase. A list is
	 * created on first use of a key, and contains prevents a duplicate index.
	 */
	private void SetDefinitionArcsSearchKeys(int definitionArcIndex, DefinitionArc definitionArc, int definitionLink_Id) {
		
		int key = HashCodeGenerator.GetHashFromComplex(definitionLink_Id, definitionArc.Type, definitionArc.ArcRole);
		List<Integer> indexes = Keys_DefArcs_DefLinkId_Type_ArcRole.get(key);

		if (indexes == null) {
			indexes = new ArrayList<Integer>();
			indexes.add(definitionArcIndex);
			Keys_DefArcs_DefLinkId_Type_ArcRole.put(key, indexes);
		} else if (!indexes.contains(definitionArcIndex)) {
			indexes.add(definitionArcIndex);
		}
		indexes = null;
		key = HashCodeGenerator.GetHashFromComplex(definitionLink_Id, definitionArc.From, definitionArc.ArcRole);
		indexes = Keys_DefArcs_DefLinkId_From_ArcRole.get(key);
		if (indexes == null) {
			indexes = new ArrayList<Integer>();
			indexes.add(definitionArcIndex);
			Keys_DefArcs_DefLinkId_From_ArcRole.put(key, indexes);
		} else if (!indexes.contains(definitionArcIndex)) {
			indexes.add(definitionArcIndex);
		}
		indexes = null;
		key = HashCodeGenerator.GetHashFromComplex(definitionLink_Id, definitionArc.ArcRole);
		indexes = Keys_DefArcs_DefLinkId_ArcRole.get(key);
		if (indexes == null) {
			indexes = new ArrayList<Integer>();
			indexes.add(definitionArcIndex);
			Keys_DefArcs_DefLinkId_ArcRole.put(key, indexes);
		} else if (!indexes.contains(definitionArcIndex)) {
			indexes.add(definitionArcIndex);
		}
		
	}
	
	/**
	 * Keyed by link id alone, so BuildDefinitionLinkbaseObject can tell with one lookup whether a
	 * link has any contextElement arcs.
	 */
	private void SetDefinitionArcsHasContextElement(int definitionArcIndex, int definitionLink_Id) {
		int key = HashCodeGenerator.GetHashFromInt(definitionLink_Id);
		
		List<Integer> indexes = Keys_DefArcs_DefLinkId_ContextElement.get(key);
		
		if (indexes == null) {
			indexes = new ArrayList<Integer>();
			indexes.add(definitionArcIndex);
			Keys_DefArcs_DefLinkId_ContextElement.put(key, indexes);
		} else if (!indexes.contains(definitionArcIndex)) {
			indexes.add(definitionArcIndex);
		}
	}
	
	/**
	 * Adds the locator to the link plus label bucket used by FindLocator, and to the link-only
	 * bucket used by the href suffix searches.
	 */
	private void SetLocatorsSearchKeys(int locatorIndex,  Locator locator, int definitionLink_Id) {
		int key = HashCodeGenerator.GetHashFromComplex(definitionLink_Id, locator.Label);
		List<Integer> indexes = Keys_Locs_DefLinkId_Label.get(key);
		if (indexes == null) {
			indexes = new ArrayList<Integer>();
			indexes.add(locatorIndex);
			Keys_Locs_DefLinkId_Label.put(key, indexes);
		} else if (!indexes.contains(locatorIndex)) {
			indexes.add(locatorIndex);
		}
		indexes = null;
		key = HashCodeGenerator.GetHashFromInt(definitionLink_Id);
		indexes = Keys_Locs_DefLinkId.get(key);
		if (indexes == null) {
			indexes = new ArrayList<Integer>();
			indexes.add(locatorIndex);
			Keys_Locs_DefLinkId.put(key, indexes);
		} else if (!indexes.contains(locatorIndex)) {
			indexes.add(locatorIndex);
		}
	}
	
	/**
	 * Roles of different roleRefs that share a hash key end up in one bucket; FindRoleRef then
	 * picks the exact RoleURI.
	 */
	private void SetRoleRefsSearchKeys(int roleRefIndex, RoleRef roleRef) {
		int key = HashCodeGenerator.GetHashFromString(roleRef.RoleURI);
		List<Integer> indexes = Keys_RoleRefs_RoleURI.get(key);
		if (indexes == null) {
			indexes = new ArrayList<Integer>();
			indexes.add(roleRefIndex);
			Keys_RoleRefs_RoleURI.put(key, indexes);
		}  else if (!indexes.contains(roleRefIndex)) {
			indexes.add(roleRefIndex);
		}		
	}
	
	/**
	 * Keeps roleURI, type and href. The href becomes the DefinitionLinkBO Href for every link
	 * whose role matches this roleURI.
	 */
	private void FillRoleRefs(Attributes attributes) {
		RoleRef roleRef = new RoleRef();
		int index = _roleRefs.size();
		for (int i = 0; i < attributes.getLength(); i ++) {
			if (attributes.getLocalName(i).equalsIgnoreCase("roleURI")) {
				roleRef.RoleURI = attributes.getValue(i);
			} else if (attributes.getLocalName(i).equalsIgnoreCase("type")) {
				roleRef.Type = attributes.getValue(i);
			} else if (attributes.getLocalName(i).equalsIgnoreCase("href")) {
				roleRef.Href = attributes.getValue(i);
			}
		}		
		
		_roleRefs.put(index, roleRef);
		SetRoleRefsSearchKeys(index, roleRef);
	}
	
	/**
	 * Parent_Id links the locator to the definitionLink open while it was read, and all locator
	 * lookups in the build phase filter on it.
	 */
	private void FillLocators(Attributes attributes) {
		Locator locator = new Locator();
		int index = _locators.size();
		for (int i = 0; i < attributes.getLength(); i ++) {
			if (attributes.getLocalName(i).equalsIgnoreCase("type")) {
				locator.Type = attributes.getValue(i);
			} else if (attributes.getLocalName(i).equalsIgnoreCase("href")) {
				locator.Href = attributes.getValue(i);
			} else if (attributes.getLocalName(i).equalsIgnoreCase("label")) {
				locator.Label = attributes.getValue(i);
			} else if (attributes.getLocalName(i).equalsIgnoreCase("title")) {
				locator.Title = attributes.getValue(i);
			}
		}
		locator.Parent_Id = _currentDefinitionLink_Id;
		_locators.put(index, locator);
		SetLocatorsSearchKeys(index, locator, _currentDefinitionLink_Id);		
	}
	
	/**
	 * Empties every store and lookup map and resets the link counter, so the next parse numbers
	 * links, arcs and locators from 0 again.
	 */
	private void ReInitMembers() {
		Keys_DefArcs_DefLinkId_Type_ArcRole.clear();
		Keys_DefArcs_DefLinkId_From_ArcRole.clear();
		Keys_DefArcs_DefLinkId_ArcRole.clear();
		Keys_DefArcs_DefLinkId_ContextElement.clear();
		Keys_Locs_DefLinkId_Label.clear();
		Keys_Locs_DefLinkId.clear();
		Keys_RoleRefs_RoleURI.clear();
		_definitionLinks.clear();
		_definitionArcs.clear();
		_locators.clear();
		_roleRefs.clear();
		_currentDefinitionLink_Id = 0;
		
		_needReInit = false;
	}
	
	/**
	 * Drops all parsed data. Calling readDefinitionLinkbase again afterwards still works, because
	 * it parses the file again.
	 */
	public void Dispose() {
		ReInitMembers();
	}
}
